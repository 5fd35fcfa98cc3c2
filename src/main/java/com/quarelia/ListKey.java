package com.quarelia;

import java.util.List;

/**
 * A map key made of the values of several key fields of one row: two keys are equal when their
 * values are equal in order.
 */
public final class ListKey {

	public final List<Object> values;

	public ListKey(List<Object> values) {
		this.values = values;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ListKey))
			return false;
		return values.equals(((ListKey) obj).values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}
}
