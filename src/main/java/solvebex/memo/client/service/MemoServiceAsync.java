/*
 * Callback form of MemoService: each method matches one there by name and arguments, but its
 * result goes to an AsyncCallback instead of being returned, with void results arriving as Void.
 */
package solvebex.memo.client.service;

import solvebex.memo.client.entity.TextEntry;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>MemoService</code>.
 */
public interface MemoServiceAsync {
	void getTitleList(AsyncCallback<TextEntry[]> callback);

	void getTextEntry(String objKey, AsyncCallback<TextEntry> callback);

	void createText(String title, AsyncCallback<String> callback);

	void updateText(String objKey, String content, AsyncCallback<Void> callback);

	void updateTitle(String objKey, String title, AsyncCallback<Void> callback);

	void getMessage(AsyncCallback<TextEntry> callback);
}
