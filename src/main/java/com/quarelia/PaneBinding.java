package com.quarelia;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;

public class PaneBinding {
	final TextEditorPanel owner;
	public final JTextPane pane;
	public final EditingContext context;
	public HtmlEditorView selection;
	public JEditorPane helpPane;
	public PanelHandle cursor;

	public PaneBinding(TextEditorPanel textEditorPanel, JTextPane iPane, EditingContext iContext) {
		this.owner = textEditorPanel;
		this.pane = iPane;
		this.context = iContext;
	}

}
