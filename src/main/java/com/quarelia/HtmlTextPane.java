package com.quarelia;

import java.awt.Font;

import javax.swing.JEditorPane;

import com.quarelia.pub.EditorFactory;

/**
 * A text pane that shows HTML in the font and colour that the component is given (ItemDetailsView's HTML fields).
 * It is the project's text pane of no project (a {@link ResourceHost}, as the html editor kit wants its pane).
 */
public class HtmlTextPane extends TextEditorPane {

	public HtmlTextPane() {
		super(null);
		putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
	}

	/** Shows the text in the given font. */
	public void setTextFont(Font font) {
		setFont(font);
	}

	/** The pane shows no publication (see {@link ResourceHost#getDetails()}). */
	@Override
	public EditorFactory getDetails() {
		return null;
	}
}
