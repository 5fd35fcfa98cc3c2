package com.quarelia.pub;

/** The host of a view: holds the target that the view's own settings (its banner text) are kept on. */
public abstract class ViewHost {

	/** The window that shows the view (its panel is refreshed by RefreshTask4); null while the host shows none. */
	public MinorWindow view;

	/** The object that the view's settings are kept on (a ValueOwner, as ViewSettings reads it). */
	public abstract Object getTarget();
}
