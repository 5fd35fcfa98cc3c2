package com.quarelia;

import javax.swing.JTextPane;

/** The editor helper of a DocumentViewPanel: the plain HTML editing behaviour of HtmlEditorHelper for its pane. */
public class DocumentEditorHelper<T extends JTextPane & ResourceHost> extends HtmlEditorHelper<T> {

	public DocumentEditorHelper(T pane) {
		super(pane);
	}
}
