package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * A plug-in module made of the parts that it lists (StandardViewsModule): plug-ins, whose steps it hands on as any
 * {@link Plugin} does, and the views and constant holders that the module brings with it. Starting the module
 * ({@link #init()}) starts its extension plug-ins.
 */
public abstract class ExtensionModule extends Plugin {

	/** The parts of the module, in the order it lists them. */
	private final Object[] parts;

	protected ExtensionModule(Object... parts) {
		super(pluginsOf(parts));
		this.parts = parts;
	}

	/** The name of the module. */
	public abstract String getModuleName();

	/** Starts the module: each extension plug-in among its parts registers its settings ({@link ExtensionPlugin#init()}). */
	public void init() throws Exception {
		for (Object part : parts) {
			if (part instanceof ExtensionPlugin) {
				((ExtensionPlugin) part).init();
			}
		}
	}

	/** Starts the module ({@link #init()}), then hands the step on to its plug-ins. */
	@Override
	public void start() throws Exception {
		init();
		super.start();
	}

	private static Plugin[] pluginsOf(Object[] parts) {
		final List<Plugin> plugins = new ArrayList<Plugin>();
		for (Object part : parts) {
			if (part instanceof Plugin) {
				plugins.add((Plugin) part);
			}
		}
		return plugins.toArray(new Plugin[plugins.size()]);
	}
}
