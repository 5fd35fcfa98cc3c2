package com.quarelia;

/**
 * An entry of a selector that stands for no field of the table (FieldMappingPanel2's "missing value" entry,
 * listed before the fields): it shows its label and is told apart by identity.
 */
public class SpecialValue {

	public final String label;
	public final int kind;
	public final Object value;

	public SpecialValue(String label, int kind, Object value) {
		this.label = label;
		this.kind = kind;
		this.value = value;
	}

	@Override
	public String toString() {
		return label;
	}
}
