package solvebex.memo.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.TreeItem;

/**
 * Runs the real Memo in the browser, with RPC to the real servlet.
 */
public class MemoSuite extends GWTTestCase {
	Memo memo;
	String key;

	@Override
	public String getModuleName() {
		return "solvebex.memo.Memo";
	}

	/**
	 * Runs the steps in turn; a failing step is tried again every 100 ms, for 5 s at most.
	 */
	void steps(final Runnable... steps) {
		Document.get().getBody().setId("rootContainer");
		delayTestFinish(30000);
		new Timer() {
			int step, tries;

			@Override
			public void run() {
				try {
					steps[step].run();
					step++;
					tries = 0;
				} catch (RuntimeException | AssertionError e) {
					if (++tries > 50) {
						throw e;
					}
				}
				if (step < steps.length) {
					schedule(100);
				} else {
					finishTest();
				}
			}
		}.schedule(1);
	}

	TreeItem item(int fromLast) {
		return memo.tree.getItem(memo.tree.getItemCount() - 1 - fromLast);
	}

	/**
	 * Starts Memo as the host page, or a reload, does.
	 */
	final Runnable start = new Runnable() {
		@Override
		public void run() {
			memo = new Memo();
			memo.onModuleLoad();
		}
	};

	/**
	 * Once the list is in, clicks the label.
	 */
	final Runnable create = new Runnable() {
		@Override
		public void run() {
			assertEquals("sample-user", item(0).getTitle());
			DomEvent.fireNativeEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false,
					false, false), ((DockLayoutPanel) memo.tree.getParent()).getWidget(0));
		}
	};

	/**
	 * Waits until the memo before the sample-user item is open, and keeps its key.
	 */
	final Runnable opened = new Runnable() {
		@Override
		public void run() {
			assertSame(item(1), memo.tree.getSelectedItem());
			key = item(1).getTitle();
			assertEquals(key, memo.hidden.getValue());
			assertEquals(item(1).getText(), memo.textBox.getText());
		}
	};

	/**
	 * Once the list is in, selects the memo of the kept key.
	 */
	final Runnable reopen = new Runnable() {
		@Override
		public void run() {
			assertEquals(key, item(1).getTitle());
			memo.tree.setSelectedItem(item(1));
		}
	};

	final Runnable message = new Runnable() {
		@Override
		public void run() {
			memo.tree.setSelectedItem(item(0));
			assertEquals("sample-userからのメッセージ", item(0).getText());
			assertEquals("sample-userからのメッセージ", memo.textBox.getText());
			assertEquals("sample-user", memo.hidden.getValue());
			assertTrue(memo.textArea.getHTML().contains("sample-userです"));
		}
	};

	final Runnable type = new Runnable() {
		@Override
		public void run() {
			memo.textArea.setHTML("本文");
			DomEvent.fireNativeEvent(Document.get().createKeyUpEvent(false, false, false, false, 0),
					memo.textArea);
		}
	};

	public void testLabelCreatesMemoThatIsListed() {
		steps(start, create, opened, start, reopen, opened, message);
	}

	public void testSelectingMessageShowsIt() {
		steps(start, message);
	}

	public void testRenamingSavesTitle() {
		steps(start, create, opened, new Runnable() {
			@Override
			public void run() {
				memo.textBox.setText("改名");
				DomEvent.fireNativeEvent(Document.get().createChangeEvent(), memo.textBox);
				assertEquals("改名", memo.tree.getSelectedItem().getText());
			}
		}, start, reopen, opened, new Runnable() {
			@Override
			public void run() {
				assertEquals("改名", memo.textBox.getText());
			}
		});
	}

	public void testTypedTextShowsWhenMemoIsOpenedAgain() {
		steps(start, create, opened, type, start, reopen, opened, new Runnable() {
			@Override
			public void run() {
				assertEquals("本文", memo.textArea.getHTML());
			}
		});
	}

	public void testTypingOnMessageLeavesMemosAsTheyWere() {
		steps(start, create, opened, message, type, start, reopen);
	}
}
