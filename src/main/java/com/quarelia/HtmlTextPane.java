package com.quarelia;

import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;

/**
 * A text pane that shows HTML in the font and colour that the component is given (ItemDetailsView's HTML fields).
 */
public class HtmlTextPane extends JTextPane {

	public HtmlTextPane() {
		putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
	}

	/** Shows the text in the given font. */
	public void setTextFont(Font font) {
		setFont(font);
	}
}
