package com.quarelia;

/**
 * A panel that lays its content out to a width that its container hints at, so
 * that a wrapping layout can measure it at the width it will have.
 */
public interface FilterPanel {

	/** The width to lay the content out to, or null for its own preferred width. */
	void setMaxWidth(Integer maxWidth);
}
