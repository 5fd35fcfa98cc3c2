package com.quarelia;

import javax.swing.JTextPane;

/** The editor helper of a DocumentViewPanel: the plain HTML editing behaviour of HtmlEditorHelper for its pane. */
public class DocumentEditorHelper<T extends JTextPane & ResourceHost> extends HtmlEditorHelper<T> {

	public DocumentEditorHelper(T pane) {
		super(pane);
	}

	/**
	 * The form that the helper gives the text (see {@link #transformText(String)}), or null where it leaves the text as
	 * it is (DocumentUndoSupport then keeps the text). The helper makes no new forms, so {@code create} changes nothing.
	 */
	public String lookup(String text, boolean create) {
		final String transformed = transformText(text);
		return (transformed == null || transformed.equals(text)) ? null : transformed;
	}

	/** The text in the helper's form, or null where it stays as it is: what {@link #lookup} gives (an editor's text on start and stop). */
	public String normalize(String text, boolean create) {
		return lookup(text, create);
	}

	/** Shows the text in the pane, in the pane's document form ({@link #toDocumentText}); null empties the pane. */
	public void setValue(String text) {
		busy = true;
		try {
			pane.setText(text == null ? "" : toDocumentText(text));
		} finally {
			busy = false;
		}
	}

	/** Shows the text in the pane (as {@link #setValue}). */
	public void setText(String text) {
		setValue(text);
	}

	/** Whether the helper is changing the pane's text now, so that the pane's own refresh waits. */
	public boolean isSelecting() {
		return busy;
	}
}
