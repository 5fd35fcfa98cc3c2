package com.quarelia;

import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class PaneBinding {
	final TextEditorPanel owner;
	public final JTextPane pane;
	public final EditingContext context;
	public HtmlEditorView selection;
	public JEditorPane helpPane;
	public PanelHandle cursor;
	/** The component whose resource the pane shows (the page at the pane's url); released when the pane is refreshed (ReleaseTask). */
	public ResourceHolder component;
	/** The resource that the pane shows; null while it shows none. */
	public Resource resource;

	public PaneBinding(TextEditorPanel textEditorPanel, JTextPane iPane, EditingContext iContext) {
		this.owner = textEditorPanel;
		this.pane = iPane;
		this.context = iContext;
		this.component = new ResourceHolder() {
			@Override
			public Resource getResource() {
				final URL url = pane instanceof ResourceHost ? ((ResourceHost) pane).getUrl() : null;
				return url == null ? null : ResourceLoader2.load(url);
			}
		};
	}

}
