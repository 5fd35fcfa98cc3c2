/*
 * A framed scroll pane whose border depends on whether its text pane is editable. When editable it
 * draws the shared line border, and also its own border only while shared text exists. When not
 * editable it draws only its own border, if any.
 */
package com.quarelia;

import java.awt.Graphics;

import javax.swing.JTextPane;
import javax.swing.border.Border;

class BorderedTextPane extends FramedScrollPane {

	final JTextPane textPane;
	final Border border;

	BorderedTextPane( HtmlTextComponent comp, JTextPane textPane, Border border ) {
		super( comp );
		this.textPane = textPane;
		this.border = border;
	}

	@Override
	public void paintBorder( Graphics g ) {
		String sharedText = TextEditorPane.getSharedText();
		boolean superHandled = textPane.isEditable();
		if( superHandled ) TextEditorPane.lineBorder.paintBorder( this, g, 0, 0, getWidth(), getHeight() );
		// Editable with no shared text stops here, so the own border is not drawn over the line
		// border.
		if( superHandled && sharedText == null ) return;
		if( border != null ) border.paintBorder( this, g, 0, 0, getWidth(), getHeight() );
	}

}
