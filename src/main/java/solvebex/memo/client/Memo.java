/*
 * Builds a GWT page with a header, a left column holding a create label above a tree of text
 * titles, and an editor made of a title box, a hidden field and a rich text area. Each tree item
 * stores its text's id in its title attribute, and the tree is filled from getTitleList only after
 * the layout is attached. Title changes and key releases in the editor send updates to the server
 * keyed by the hidden field's current value, so that field must hold the selected text's id.
 */
package solvebex.memo.client;

import solvebex.memo.client.entity.TextEntry;
import solvebex.memo.client.service.MemoService;
import solvebex.memo.client.service.MemoServiceAsync;
import solvebex.memo.client.ui.MenuTree;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RichTextArea;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;

public class Memo implements EntryPoint {

	/**
	 * GWT.create builds the client proxy for MemoService; every server call here goes through this
	 * one instance and answers through callbacks.
	 */
	private final MemoServiceAsync memoService = GWT.create(MemoService.class);

	public Tree tree;
	public TextBox textBox;
	public Hidden hidden;
	public RichTextArea textArea;

	/**
	 * This is the entry point method.
	 */
	public void onModuleLoad() {
		HTML html = new HTML("This is a header.");

		DockLayoutPanel leftPanel = new DockLayoutPanel(Style.Unit.EM);
		Label label = new Label("新しいテキストを作る");
		leftPanel.addNorth(label, 2);

		tree = new MenuTree(this, this.memoService);
		label.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// The returned string is used as the new text's id and stored in the item's title
				// attribute, matching loaded items.
				memoService.createText("新しいテキスト", new AsyncCallback<String>() {
					@Override
					public void onSuccess(String result) {
						// Inserted before the last item, so the sample-user item stays last.
						TreeItem treeItem = new TreeItem(SafeHtmlUtils.fromString("新しいテキスト"));
						treeItem.setTitle(result);
						// Example: with three loaded texts plus the sample-user item the count is
						// 4, so the new item goes in at index 3, just ahead of it.
						tree.insertItem(tree.getItemCount() - 1, treeItem);
						tree.setSelectedItem(treeItem);
					}

					@Override
					public void onFailure(Throwable caught) {

					}
				});
			}
		});

		leftPanel.add(tree);

		DockLayoutPanel inner = new DockLayoutPanel(Style.Unit.EM);
		textBox = new TextBox();
		textBox.setWidth("50%");
		textBox.addChangeHandler(new ChangeHandler() {
			@Override
			public void onChange(ChangeEvent event) {
				// Without a selection, nothing is renamed or saved.
				if (tree.getSelectedItem() == null) {
					return;
				}
				// The tree label is changed before the server answers; a failed save only shows an
				// alert and leaves the new label in place.
				tree.getSelectedItem().setText(textBox.getText());
				// A change event fires once the box loses focus with edited text, not on each
				// keystroke.
				memoService.updateTitle(hidden.getValue(), textBox.getText(),
						new AsyncCallback<Void>() {

							@Override
							public void onSuccess(Void result) {

							}

							@Override
							public void onFailure(Throwable caught) {
								Window.alert("保存できませんでした");
							}
						});
			}
		});

		inner.addNorth(textBox, 2);

		hidden = new Hidden();
		// Zero height keeps the field invisible; it only carries the id used by both update calls.
		inner.addNorth(hidden, 0);
		textArea = new RichTextArea();
		textArea.setWidth("100%");
		textArea.setHeight("100%");
		textArea.addKeyUpHandler(new KeyUpHandler() {
			@Override
			public void onKeyUp(KeyUpEvent event) {
				// Each key release sends the whole HTML of the area, not just the change, as a
				// separate request.
				memoService.updateText(hidden.getValue(), textArea.getHTML(),
						new AsyncCallback<Void>() {

							@Override
							public void onSuccess(Void result) {

							}

							@Override
							public void onFailure(Throwable caught) {
								Window.alert("保存できませんでした");
							}
						});
			}
		});

		inner.add(textArea);

		DockLayoutPanel root = new DockLayoutPanel(Style.Unit.EM);

		root.addNorth(html, 2);
		root.addWest(leftPanel, 15);
		root.add(inner);
		root.setSize("100%", "100%");

		// The host page must contain an element with id rootContainer.
		RootPanel.get("rootContainer").add(root);

		// Items are appended in the order the server returns them, then a fixed sample-user item
		// is added last, titled with that name rather than an id.
		memoService.getTitleList(new AsyncCallback<TextEntry[]>() {
			@Override
			public void onSuccess(TextEntry[] result) {
				for (TextEntry textEntry : result) {
					TreeItem treeItem = new TreeItem(SafeHtmlUtils.fromString(textEntry.title));
					treeItem.setTitle(textEntry.id);
					tree.addItem(treeItem);
				}
				TreeItem treeItem = new TreeItem(SafeHtmlUtils.fromString("sample-userからのメッセージ"));
				treeItem.setTitle("sample-user");
				tree.addItem(treeItem);
			}

			@Override
			public void onFailure(Throwable caught) {
				// On failure the tree gets a single error item and no sample-user item.
				tree.addTextItem("エラー");
			}
		});
	}
}
