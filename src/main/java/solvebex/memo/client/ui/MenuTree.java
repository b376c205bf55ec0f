/*
 * Builds a tree whose selection handler fetches the chosen entry through the memo service, then
 * fills the memo's title box, hidden id and editor from the reply; one shared callback serves both
 * the message and ordinary memos.
 */
package solvebex.memo.client.ui;

import solvebex.memo.client.Memo;
import solvebex.memo.client.entity.TextEntry;
import solvebex.memo.client.service.MemoServiceAsync;

import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;

/**
 * The memo tree: selecting an item opens the memo, or the message, that its title names.
 */
public class MenuTree extends Tree {
	public MenuTree(final Memo memo, final MemoServiceAsync memoService) {
		final AsyncCallback<TextEntry> callback = new AsyncCallback<TextEntry>() {
			@Override
			public void onSuccess(TextEntry result) {
				memo.textBox.setText(result.title);
				memo.hidden.setValue(result.id);
				memo.textArea.setHTML(result.content);
			}

			@Override
			public void onFailure(Throwable caught) {

			}
		};
		addSelectionHandler(new SelectionHandler<TreeItem>() {
			@Override
			public void onSelection(SelectionEvent<TreeItem> event) {
				String key = event.getSelectedItem().getTitle();
				// An item whose title is the message's id asks for the message; any other title is
				// passed on as a memo key.
				if ("sample-user".equals(key)) {
					memoService.getMessage(callback);
				} else {
					memoService.getTextEntry(key, callback);
				}
			}
		});
	}
}
