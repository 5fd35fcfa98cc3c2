package com.quarelia;

/**
 * A field that each item of a project model can hold a value for.
 */
public class Preference {

	/** The identifier under which the field is stored. */
	public final String id;

	/** The name under which the field is shown. */
	public final String name;

	public Preference(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** A new, empty record of this field for the item of the given index. */
	public Record createRecord(int index) {
		return new Record(this, index);
	}

	@Override
	public String toString() {
		return this.id;
	}
}
