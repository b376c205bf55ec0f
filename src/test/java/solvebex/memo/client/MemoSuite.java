package solvebex.memo.client;

import solvebex.memo.client.service.MemoService;
import solvebex.memo.client.service.MemoServiceAsync;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TreeItem;

/**
 * Runs the real Memo in the browser, with RPC to the real servlet.
 */
public class MemoSuite extends GWTTestCase {
	MemoServiceAsync service;
	Memo memo;

	@Override
	public String getModuleName() {
		return "solvebex.memo.Memo";
	}

	/**
	 * Keeps what a call answered, for a later step to check.
	 */
	class Answer<T> implements AsyncCallback<T> {
		T value;
		boolean done;

		@Override
		public void onSuccess(T result) {
			value = result;
			done = true;
		}

		@Override
		public void onFailure(Throwable caught) {
			throw new AssertionError(caught);
		}
	}

	@Override
	protected void gwtSetUp() {
		service = GWT.create(MemoService.class);
		if (Document.get().getElementById("rootContainer") == null) {
			RootPanel.get().add(new HTML("<div id='rootContainer'></div>"));
		}
	}

	/**
	 * Starts Memo as the host page does.
	 */
	void start() {
		memo = new Memo();
		memo.onModuleLoad();
	}

	/**
	 * Selects the tree item that holds the key, as a click does.
	 */
	void select(String key) {
		for (int i = 0; i < memo.tree.getItemCount(); i++) {
			if (key.equals(memo.tree.getItem(i).getTitle())) {
				memo.tree.setSelectedItem(memo.tree.getItem(i));
				return;
			}
		}
		fail("no item " + key);
	}

	/**
	 * Runs the steps in turn; a step that fails an assertion is tried again every 100 ms, for 5
	 * s at most, as the server answers later.
	 */
	void steps(final Runnable... steps) {
		delayTestFinish(20000);
		new Timer() {
			int step, tries;

			@Override
			public void run() {
				try {
					steps[step].run();
				} catch (AssertionError e) {
					if (++tries > 50) {
						throw e;
					}
					schedule(100);
					return;
				}
				tries = 0;
				if (++step < steps.length) {
					schedule(1);
				} else {
					finishTest();
				}
			}
		}.schedule(1);
	}

	public void testListsMemosThenMessageLast() {
		final Answer<String> created = new Answer<String>();
		service.createText("一覧のメモ", created);
		steps(new Runnable() {
			@Override
			public void run() {
				assertTrue(created.done);
				start();
			}
		}, new Runnable() {
			@Override
			public void run() {
				int count = memo.tree.getItemCount();
				assertTrue(count >= 2);
				TreeItem item = memo.tree.getItem(count - 2);
				assertEquals("一覧のメモ", item.getText());
				assertEquals(created.value, item.getTitle());
				assertEquals("sample-userからのメッセージ", memo.tree.getItem(count - 1).getText());
				assertEquals("sample-user", memo.tree.getItem(count - 1).getTitle());
			}
		});
	}

	public void testSelectingMemoOpensIt() {
		final Answer<String> created = new Answer<String>();
		final Answer<Void> saved = new Answer<Void>();
		service.createText("開くメモ", created);
		steps(new Runnable() {
			@Override
			public void run() {
				assertTrue(created.done);
				service.updateText(created.value, "<b>本文</b>", saved);
			}
		}, new Runnable() {
			@Override
			public void run() {
				assertTrue(saved.done);
				start();
			}
		}, new Runnable() {
			@Override
			public void run() {
				select(created.value);
			}
		}, new Runnable() {
			@Override
			public void run() {
				assertEquals("開くメモ", memo.textBox.getText());
				assertEquals(created.value, memo.hidden.getValue());
				assertEquals("<b>本文</b>", memo.textArea.getHTML().toLowerCase());
			}
		});
	}

	public void testSelectingMessageShowsIt() {
		start();
		steps(new Runnable() {
			@Override
			public void run() {
				select("sample-user");
			}
		}, new Runnable() {
			@Override
			public void run() {
				assertEquals("sample-userからのメッセージ", memo.textBox.getText());
				assertEquals("sample-user", memo.hidden.getValue());
				assertTrue(memo.textArea.getHTML().contains("sample-userです"));
			}
		});
	}
}
