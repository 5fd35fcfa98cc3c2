package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

class IndexedValues {
	Integer index;
	List values = new ArrayList<>();

	IndexedValues(final Integer index, final List values) {
		this.index = index;
		this.values = values;
	}
}
