package solvebex.memo.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import solvebex.memo.client.entity.TextEntry;
import solvebex.memo.client.service.MemoService;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

/**
 * Answers MemoService from memos held in memory while the server runs, in creation order.
 */
public class MemoServiceImpl extends RemoteServiceServlet implements MemoService {
	private final Map<String, TextEntry> entries = new LinkedHashMap<String, TextEntry>();

	@Override
	public synchronized TextEntry[] getTitleList() {
		return entries.values().toArray(new TextEntry[0]);
	}

	@Override
	public synchronized TextEntry getTextEntry(String objKey) {
		return entries.get(objKey);
	}

	@Override
	public synchronized void updateText(String objKey, String content) {
		// An unknown key, such as that of the message, changes nothing.
		TextEntry entry = entries.get(objKey);
		if (entry != null) {
			entry.content = content;
		}
	}

	@Override
	public synchronized void updateTitle(String objKey, String title) {
		TextEntry entry = entries.get(objKey);
		if (entry != null) {
			entry.title = title;
		}
	}

	@Override
	public synchronized String createText(String title) {
		TextEntry entry = new TextEntry();
		entry.id = UUID.randomUUID().toString();
		entry.title = title;
		entry.content = "";
		entries.put(entry.id, entry);
		return entry.id;
	}

	@Override
	public TextEntry getMessage() {
		TextEntry entry = new TextEntry();
		entry.id = "sample-user";
		entry.title = "sample-userからのメッセージ";
		// The content is the whole of the data file beside this class.
		try (Scanner in = new Scanner(getClass().getResourceAsStream("message.html"), "UTF-8")) {
			entry.content = in.useDelimiter("\\A").next();
		}
		return entry;
	}
}
