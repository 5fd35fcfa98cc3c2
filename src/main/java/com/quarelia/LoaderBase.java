package com.quarelia;

import javax.swing.JTextPane;

/**
 * Base of the loaders that build a text editor view for a project: the
 * {@link ComponentBuilder} of the loaders, which also name the project as
 * their context.
 */
public abstract class LoaderBase<T extends JTextPane & DocumentEditor & ResourceHost> extends ComponentBuilder<T> {

	/** The project that the loaded view belongs to. */
	protected final ProjectAccess context;

	public LoaderBase(ProjectAccess context) {
		super(context);
		this.context = context;
	}
}
