package com.quarelia;

/**
 * The value that one item of a project model holds for one field.
 */
public class Record {

	public final Preference field;

	/** The index of the item in its model. */
	public final int index;

	/** The value, or the deferred value that stands for it until it is read. */
	public Object key;

	public Record(Preference field, int index) {
		this.field = field;
		this.index = index;
	}

	@Override
	public String toString() {
		return this.field + "[" + this.index + "]=" + this.key;
	}
}
