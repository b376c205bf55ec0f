/*
 * Synchronous RPC contract served at the module-relative path greet; texts are addressed by string
 * keys such as the one createText returns.
 */
package solvebex.memo.client.service;

import solvebex.memo.client.entity.TextEntry;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("greet")
public interface MemoService extends RemoteService {
	TextEntry[] getTitleList();

	TextEntry getTextEntry(String objKey);

	void updateText(String objKey, String content);

	void updateTitle(String objKey, String title);

	String createText(String title);

	TextEntry getMessage();
}
