package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Base of a small editor row: a panel that lays out a text field and its buttons and
 * shows its value as text; subclasses refresh that text in {@link #updateText()}.
 */
public class EditorBasePanel extends JPanel {

	public EditorBasePanel() {
		super(new BorderLayout());
		setOpaque(false);
	}

	protected StyledTextField createTextField() {
		return new StyledTextField();
	}

	protected StyledButton createButton(String text) {
		return new StyledButton(text);
	}

	/** Shows the current value again and lays the panel out anew. */
	public void refreshLayout() {
		updateText();
		revalidate();
		repaint();
	}

	protected void updateText() {
	}
}
