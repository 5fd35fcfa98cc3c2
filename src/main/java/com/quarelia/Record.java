package com.quarelia;

/**
 * The record that one item of a project model holds for one field: the model's cell of that
 * field at the item's index (IndexedEntry keeps them, ProjectModel4 reads them as cells).
 */
public class Record extends DataCell {

	public final Preference field;

	/** A field that is no type key (Container2) gives a cell without a key. */
	public Record(Preference field, int index) {
		super(index, field instanceof Container2 ? (Container2) field : null);
		this.field = field;
	}
}
