package com.quarelia;

import javax.swing.JTextPane;

/** The editor helper of a ScaledTextArea: the plain HTML editing behaviour of HtmlEditorHelper for its pane. */
public class ScaledEventHandler<T extends JTextPane & ResourceHost> extends HtmlEditorHelper<T> {

	public ScaledEventHandler(T pane) {
		super(pane);
	}
}
