package com.quarelia.datamodel;

/** A table that {@link LoadCounter} keeps under its key (schema, table, position) to serve later loads of it. */
class Holder {

	final DataTable value;

	Holder(final DataTable value) {
		this.value = value;
	}
}
