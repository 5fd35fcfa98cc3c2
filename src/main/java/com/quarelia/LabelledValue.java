package com.quarelia;

/**
 * A value of a linked field together with the label that is shown for it (the values of
 * {@link DataTable2}'s value map, whose labels {@link RegistryItem} offers as matches).
 */
public class LabelledValue {

	private final Object value;
	private final String label;

	public LabelledValue(Object value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
