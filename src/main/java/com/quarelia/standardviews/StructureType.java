package com.quarelia.standardviews;

/**
 * How a network view builds its structure: from grouped records or from relational links between fields.
 */
public enum StructureType {
	GROUPED,
	RELATIONAL;

	/** New options of this structure: the grouping fields, or the relational link. */
	public ViewOptionsBase createOptions() {
		return this == RELATIONAL ? new RelationalLink() : new FieldSelection();
	}
}
