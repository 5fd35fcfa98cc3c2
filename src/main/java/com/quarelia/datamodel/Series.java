package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * A typed column of a request's table: the field it stands for (its name and data type) and its values.
 */
public class Series<T> {
	public final FieldMeta context;
	public final List<T> values;

	public Series(FieldMeta context) {
		this(context, new ArrayList<>());
	}

	public Series(FieldMeta context, List<T> values) {
		this.context = context;
		this.values = values;
	}
}
