package com.quarelia.dm._legacy;

/**
 * Wraps an item so that it displays as its kind
 */
class LabelWrapper {

	final DisplayItem value;

	LabelWrapper(DisplayItem value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.getKind();
	}

}
