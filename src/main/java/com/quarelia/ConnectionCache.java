package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * The selection that a {@link ComboTransferHandler} drags or copies out of its text pane: the plain text, and the
 * formatted text with the pane's content model and the values of its inputs where the pane has them. After a move
 * the selection is taken out of the pane it came from ({@link #removeSource()}).
 */
class ConnectionCache implements Transferable {

	/** The formatted text of the selection, as the pane's editor kit writes it. */
	private static final DataFlavor HTML_FLAVOR = createHtmlFlavor();

	private final WeakReference source;
	private final int selectionStart;
	private final int selectionEnd;
	private final String selectedText;
	private final String formattedText;
	final String contentInfo;
	final HashMap inputValues;

	ConnectionCache(WeakReference source, int selectionStart, int selectionEnd, String selectedText, String formattedText, String contentInfo, HashMap inputValues) {
		this.source = source;
		this.selectionStart = selectionStart;
		this.selectionEnd = selectionEnd;
		this.selectedText = selectedText;
		this.formattedText = formattedText;
		this.contentInfo = contentInfo;
		this.inputValues = inputValues;
	}

	private static DataFlavor createHtmlFlavor() {
		try {
			return new DataFlavor("text/html;class=java.lang.String");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		if (formattedText == null) {
			return new DataFlavor[] { DataFlavor.stringFlavor };
		}
		return new DataFlavor[] { DataFlavor.stringFlavor, HTML_FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for (DataFlavor supported : getTransferDataFlavors()) {
			if (supported.equals(flavor)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (DataFlavor.stringFlavor.equals(flavor)) {
			return selectedText == null ? "" : selectedText;
		}
		if (formattedText != null && HTML_FLAVOR.equals(flavor)) {
			return formattedText;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	/** Takes the moved selection out of the pane it came from, where that pane is still there. */
	void removeSource() {
		final Object pane = source.get();
		if (!(pane instanceof JTextComponent) || selectionEnd <= selectionStart) {
			return;
		}
		final Document document = ((JTextComponent) pane).getDocument();
		if (selectionEnd > document.getLength()) {
			return;
		}
		try {
			document.remove(selectionStart, selectionEnd - selectionStart);
		} catch (BadLocationException e) {
			// the text changed since the drag began: nothing of the selection is left to take out
		}
	}
}
