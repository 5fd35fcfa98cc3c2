package com.quarelia;

import com.quarelia.pub.Catalog2;
import com.quarelia.pub.SessionView;

/**
 * The base of a view-type plug-in (standardviews.content.ContentPlugin): the kind of content its views show, the
 * settings of its views, and a new view panel.
 */
public abstract class ViewPlugin {

	/** The kind of content the plug-in's views show. */
	public abstract Catalog2 getContentType();

	/**
	 * Registers the settings of the plug-in's views; a plug-in adds its own after this base's, which are those that
	 * every view type shares: none beyond the program's own settings.
	 */
	protected void initSettings(SettingsRegistry settings) {
	}

	/** A new panel of the plug-in's view. */
	public abstract SessionView createPanel();
}
