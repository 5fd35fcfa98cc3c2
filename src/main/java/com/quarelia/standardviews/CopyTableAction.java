package com.quarelia.standardviews;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// The copy keystroke of a colour-by view: copies its visible cells to the clipboard (see ClipboardExporter.install).
class CopyTableAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final ColourByView view;

	CopyTableAction( final ColourByView view ) {
		this.view = view;
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {
		ClipboardExporter.copyTableToClipboard( view );
	}
}
