package com.quarelia;

import java.util.Locale;

import org.apache.logging.log4j.Logger;

import com.quarelia.datamodel.BlockMetaRegistry;

/**
 * The files in which the outputs of the blocks of a project are cached: the
 * keys that they are stored under, and the log of their loading.
 */
public final class DataFiles {

	public static final Logger LOGGER = LoggingSetup.getLogger(DataFiles.class.getSimpleName());

	/** Separates the parts of a key; where it stands in a name, the name escapes it. */
	private static final char SEPARATOR = '#';

	private DataFiles() {
	}

	/**
	 * The key under which one output of a block is cached: the full data, a
	 * sample or a preview each have their own.
	 */
	public static String buildKey(String blockName, String outputName, BlockMetaRegistry data) {
		StringBuilder key = new StringBuilder();
		key.append(escape(blockName)).append(SEPARATOR).append(escape(outputName));
		if (data != null) {
			key.append(SEPARATOR).append(data.name().toLowerCase(Locale.ROOT));
		}
		return key.toString();
	}

	private static String escape(String name) {
		if (name == null) {
			return "";
		}
		return name.replace("%", "%25").replace(String.valueOf(SEPARATOR), "%23");
	}
}
