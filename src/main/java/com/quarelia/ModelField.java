package com.quarelia;

/** A field of a table as the table gives it by its column ({@link Context2#getField(int)}). */
public interface ModelField {

	/** Whether the field is hidden. */
	boolean isHidden();
}
