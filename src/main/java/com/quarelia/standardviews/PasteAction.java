package com.quarelia.standardviews;

import com.quarelia.BrowserPane;
import com.quarelia.MainFrame;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;

/**
 * The paste action of a browser's edit bar (EditBarPanel): opens the address on the clipboard in the bar's document,
 * as the open action opens its item; its label is set by the bar.
 */
public class PasteAction extends StandardAction {

	private ProjectDocument listener;

	/** Works on the main window that shows the browser, as the bar's other actions (StandardAction finds the window). */
	public PasteAction(BrowserPane browser) {
		super((MainFrame) null, null, null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final String address = clipboardText();
		if (listener != null && address != null && address.trim().length() > 0) {
			listener.setTarget(address.trim(), false);
		}
	}

	/** The text on the system clipboard, or null where it holds none. */
	private static String clipboardText() {
		try {
			final Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			if (contents == null || !contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				return null;
			}
			return (String) contents.getTransferData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException | IOException | IllegalStateException ex) {
			// the clipboard is busy or holds no text: nothing to paste
			return null;
		}
	}

	/** Shows the given text as the action's name. */
	public void setLabel(String label) {
		putValue(NAME, label);
	}

	public void setListener(ProjectDocument listener) {
		this.listener = listener;
	}
}
