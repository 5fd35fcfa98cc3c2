package com.quarelia;

/**
 * A measure of a view: the options of one measured value (its field, function and statistics, see
 * {@link BaseOptions}), as the views' measure lists hold them; the measure options of a view type extend it.
 */
public class Measure<T extends BaseOptions<T>> extends BaseOptions<T> {

	/** Whether the measure takes its values from a field (see {@link #isFieldType()}). */
	public boolean isField() {
		return isFieldType();
	}
}
