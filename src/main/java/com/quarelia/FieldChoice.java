package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * A fixed choice that a field chooser offers beside the fields of its table (OwnerForm's choice of the internal
 * row field): the key of the field it stands for, its kind and the label it shows.
 */
public class FieldChoice {

	public final SortableName key;
	public final int kind;
	public final String label;

	public FieldChoice(SortableName key, int kind, String label) {
		this.key = key;
		this.kind = kind;
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
