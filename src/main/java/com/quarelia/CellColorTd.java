/*
 * Color menu that applies each color change to the td cells in the editor of the owning popup's
 * model.
 */
package com.quarelia;

import java.awt.Color;

import javax.swing.text.html.HTML;

class CellColorTd extends ColorMenu {

	final RichTextPopupMenu source;
	
	CellColorTd(RichTextPopupMenu source, String label) {
		super(label);
		this.source = source;
	}

    @Override
    protected void onColorChanged(Color color) {
        // A ColorIcon value is replaced by null before it is applied.
        if (color instanceof ColorIcon) {
            color = null;
        }
		Clipboard2.applyColor(source.model.getEditor(), HTML.Tag.TD, color);
    }

}
