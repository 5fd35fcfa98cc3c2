package com.quarelia;

import javax.swing.JTextPane;

/**
 * Base of the text editor builders: the {@link ComponentBuilder} of the
 * editors, which also make their panes for the project access {@link #host}
 * and own the toolbar of the panel they lay out.
 */
public abstract class EditorBuilder<T extends JTextPane & DocumentEditor & ResourceHost> extends ComponentBuilder<T> implements RichTextPanel {

	/** The project access that the built panes are made for. */
	final ProjectAccess host;

	protected EditorBuilder(final ProjectAccess host) {
		super(host);
		this.host = host;
	}
}
