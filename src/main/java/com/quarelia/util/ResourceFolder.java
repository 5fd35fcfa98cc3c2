package com.quarelia.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The folder that temporary resources are kept in ({@link ResourceEntry}, StreamHelper): it writes what is stored in it
 * and cleared from it to the log.
 */
public class ResourceFolder {

	private static final Logger LOG = Logger.getLogger(ResourceFolder.class.getName());

	/** Writes a step of the folder's work to the log. */
	void log(final String message) {
		LOG.log(Level.FINE, message);
	}

	/** Writes a detail of the folder's work to the log, at the finest level ({@link Tracer}). */
	void trace(final String message) {
		Tracer.trace(message);
	}
}
