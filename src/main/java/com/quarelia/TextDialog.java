package com.quarelia;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * A dialog that shows a text (its content pane is set by the caller). A closeable one also closes on the
 * Escape key, as its window's close control does.
 */
public class TextDialog extends ModalDialog {

	private static final KeyStroke CLOSE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

	private static final Object CLOSE_ACTION_KEY = new Object();

	public TextDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/** Whether the Escape key closes the dialog (through the window's closing, so its close operation applies). */
	public void setCloseable(boolean closeable) {
		final JRootPane root = getRootPane();
		if (closeable) {
			root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(CLOSE_KEY, CLOSE_ACTION_KEY);
			root.getActionMap().put(CLOSE_ACTION_KEY, new AbstractAction() {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					dispatchEvent(new WindowEvent(TextDialog.this, WindowEvent.WINDOW_CLOSING));
				}
			});
		} else {
			root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(CLOSE_KEY);
			root.getActionMap().remove(CLOSE_ACTION_KEY);
		}
	}
}
