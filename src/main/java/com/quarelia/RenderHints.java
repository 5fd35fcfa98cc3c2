package com.quarelia;

public enum RenderHints {
	DEFAULT_EVENT;

	/**
	 * The hints that an outline is first drawn with (ComponentHighlighter2.drawOutline): no antialiasing, which the
	 * outline turns on itself for a small shape in high quality.
	 */
	public static final java.util.Map<?, ?> PRIMARY_HINTS = java.util.Collections.unmodifiableMap(
			new java.awt.RenderingHints(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF));
}
