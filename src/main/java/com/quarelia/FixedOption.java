package com.quarelia;

/**
 * A fixed entry of a selector that stands beside the items of its list, as the "none" entry of a field selector
 * (DataSelector's fixed item): the label it shows, the index it stands for (-1 for no item) and its value.
 */
public class FixedOption {

	public final String label;

	public final int index;

	public final Object value;

	public FixedOption(String label, int index, Object value) {
		this.label = label;
		this.index = index;
		this.value = value;
	}

	/** The entry as the selector lists it: its label. */
	@Override
	public String toString() {
		return label;
	}
}
