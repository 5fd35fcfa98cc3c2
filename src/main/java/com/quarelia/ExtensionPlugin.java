package com.quarelia;

import com.quarelia.pub.Catalog2;
import com.quarelia.pub.SessionView;

/**
 * A plug-in of an extension module (StandardViewsModule lists its own): the catalogue its views are listed under,
 * the settings it registers when it is started ({@link #init()}) and the session view it opens.
 */
public abstract class ExtensionPlugin extends Plugin {

	/** The catalogue that the plug-in's views are listed under. */
	public abstract Catalog2 getCatalog();

	/** Starts the plug-in: registers its settings and services ({@link #register(PluginRegistry)}). */
	public void init() throws Exception {
		register(new PluginRegistry());
	}

	/** Registers the plug-in's settings and services with the registry; a plug-in without any registers none. */
	protected void register(PluginRegistry registry) {
	}

	/** Registers a setting of the plug-in: from then on the option is known by its key ({@link Constants#register}). */
	protected void registerSetting(OptionValue<?> setting, PluginRegistry registry) {
		Constants.register(setting);
	}

	/** The session view that the plug-in opens; none where it opens none. */
	public SessionView createSessionView() {
		return null;
	}
}
