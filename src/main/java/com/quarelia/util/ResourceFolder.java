package com.quarelia.util;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The folder that temporary resources are kept in ({@link ResourceEntry}, StreamHelper): it keeps its entries by name,
 * and writes what is stored in it and cleared from it to the log.
 */
public class ResourceFolder {

	private static final Logger LOG = Logger.getLogger(ResourceFolder.class.getName());

	private final Map<String, Object> entries = new HashMap<String, Object>();

	/** Keeps the entry under the name, in place of the one kept there before. */
	synchronized void put(final String name, final Object entry) {
		entries.put(name, entry);
	}

	/** Takes the entry kept under the name out of the folder (OwnedReleaseTask, when its entry is released); null where there is none. */
	synchronized Object remove(final String name) {
		return entries.remove(name);
	}

	/** Writes a step of the folder's work to the log. */
	void log(final String message) {
		LOG.log(Level.FINE, message);
	}

	/** Writes a detail of the folder's work to the log, at the finest level ({@link Tracer}). */
	void trace(final String message) {
		Tracer.trace(message);
	}
}
