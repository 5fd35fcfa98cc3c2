package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.datamodel.FirstNonNullSelector;

import java.util.List;

/**
 * How the format field names block ({@link LinkResolver}) makes its output from its input: the output fields with
 * their new names, for each output field the selector that takes its value from the input columns it stands for,
 * and what the renaming did.
 */
class ColumnPlan {

	final List<FieldMeta> fields;

	final List<FirstNonNullSelector> selectors;

	final ColumnStats stats;

	ColumnPlan(List<FieldMeta> fields, List<FirstNonNullSelector> selectors, ColumnStats stats) {
		this.fields = fields;
		this.selectors = selectors;
		this.stats = stats;
	}
}
