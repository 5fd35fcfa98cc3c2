package com.quarelia;

/**
 * One record of a dBase (.dbf) file: its field values, and whether the file marks it deleted.
 */
class DbfRecord {

	private final boolean deleted;
	private final Object[] values;

	DbfRecord(boolean deleted, Object[] values) {
		this.deleted = deleted;
		this.values = values;
	}

	public Object[] getValues() {
		return values;
	}
}
