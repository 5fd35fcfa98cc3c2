package com.quarelia;

import com.quarelia.pub.Catalog2;
import com.quarelia.pub.SessionView;

/**
 * The base of a view-type plug-in (standardviews.content.ContentPlugin): the kind of content its views show, the
 * settings of its views, and a new view panel.
 */
public abstract class ViewPlugin extends Plugin {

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

	/** Registers the plug-in's view: its content type opens the content version, a new panel of the plug-in's view. */
	@Override
	public void registerServices() throws Exception {
		super.registerServices();
		getContentType().register(com.quarelia.pub.ChartKind.CONTENT.getKey(), new com.quarelia.pub.ViewFactory2() {
			@Override
			public SessionView createPanel(final String key, final int controller) {
				return ViewPlugin.this.createPanel();
			}
		});
	}
}
