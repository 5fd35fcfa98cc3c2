package com.quarelia;

import java.util.Collections;
import java.util.List;

/**
 * A value that has a label and a collection of one or more values.
 */
public final class LabeledValues {

	public LabeledValues(String l, List<String> vals) {
		this.label = l;
		this.values = vals==null ? Collections.emptyList() : vals;
	}

	public final String label;
	public final List<String> values;
	@Override
	public String toString() {
		return label;
	}
}
