package com.quarelia.pub;

/** The host of a view: holds the target that the view's own settings (its banner text) are kept on. */
public abstract class ViewHost {

	/** The object that the view's settings are kept on (a ValueOwner, as ViewSettings reads it). */
	public abstract Object getTarget();
}
