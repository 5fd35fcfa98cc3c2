package com.quarelia.util;

import com.quarelia.Action2;
import com.quarelia.PluginManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the program with its command line: reads the arguments against the options of the registered sets,
 * loads and starts the plug-ins, then runs the start action. Arguments that can't be read are reported with the usage text.
 */
public final class Launcher {

	private static final List<TraceState> optionSets = new CopyOnWriteArrayList<TraceState>();

	private Launcher() {
	}

	/**
	 * Registers a set of options that the command line may hold.
	 */
	public static void register(final TraceState options) {
		optionSets.add(options);
	}

	/**
	 * Reads the arguments and runs the action; where the arguments can't be read, the action runs only where
	 * that is not strict.
	 */
	public static void launch(final String[] args, final boolean strict, final Action2 run) {
		final HeaderSource source = new HeaderSource(args);
		for (final TraceState options : optionSets) {
			options.addOptions(source);
		}
		final CookieJar jar = source.getCookieJar();
		if (jar != null) {
			try {
				ActivationStatus.getInstance().setIndex(jar.parse(source));
			} catch (final CookieParseException e) {
				System.err.println(e.getMessage());
				System.err.println(jar.toHeader(source, false));
				if (strict) {
					return;
				}
			}
		}
		PluginManager.loadPlugins();
		PluginManager.startPlugins();
		if (run != null) {
			run.run2();
		}
	}

	/**
	 * Answers the value of the option that was given, an empty text for an option without a value, or null
	 * where the option was not given.
	 */
	public static String getOption(final String name) {
		final TableIndex index = ActivationStatus.getInstance().getIndex();
		if (index == null || name == null) {
			return null;
		}
		final CookieEntry entry = index.rowsByKey.get(name.toLowerCase(Locales.locale));
		if (entry == null) {
			return null;
		}
		return entry.value == null ? "" : entry.value;
	}
}
