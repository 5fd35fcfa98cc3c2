package com.quarelia.util;

/**
 * Writes the description of an error for the system error stream (the command line).
 */
public final class SystemErrorWriter {

	private SystemErrorWriter() {
	}

	/**
	 * The description as it is written to the system error stream: each of its lines trimmed at the end,
	 * empty lines left out.
	 */
	public static String writeError(final String description) {
		if (description == null) {
			return "";
		}
		final StringBuilder out = new StringBuilder(description.length());
		for (final String line : description.split("\r?\n")) {
			final String trimmed = line.replaceAll("\\s+$", "");
			if (trimmed.isEmpty()) {
				continue;
			}
			if (out.length() > 0) {
				out.append(System.lineSeparator());
			}
			out.append(trimmed);
		}
		return out.toString();
	}
}
