/*
 * A scroll container that frames its content with a caller-given border, drawing TextEditorPane's
 * line border first while the text pane is editable.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTextPane;
import javax.swing.border.Border;

class TextPaneBorder extends ScrollableContainer {

	final JTextPane textPane;
	final Border border;

	TextPaneBorder(final Component content, final JTextPane textPane, final Border border) {
		super(content);
		this.textPane = textPane;
		this.border = border;
	}

	@Override
	public void paintBorder(final Graphics graphics) {

		final String key = TextEditorPane.getSharedText();

		if (textPane.isEditable()) {
			TextEditorPane.lineBorder.paintBorder(this, graphics, 0, 0, getWidth(), getHeight());
			// When TextEditorPane.getSharedText() is null, an editable pane shows only the line
			// border; otherwise the given border is drawn over it.
			if (key == null) return;
		}

		// A null border paints nothing, so a read-only pane with a null border has no frame.
		if (border != null) border.paintBorder(this, graphics, 0, 0, getWidth(), getHeight());
	}
}
