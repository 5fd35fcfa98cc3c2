package com.quarelia;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The export options registered for a source (the component of the editor an export task is configured
 * for, see {@link ImageScreenshotsTask}): the options last registered for the source are kept with it.
 */
public class OptionsRegistry {

	private final Map<Object, Object> options = new WeakHashMap<Object, Object>();

	public void register(Object source, Object value) {
		options.put(source, value);
	}
}
