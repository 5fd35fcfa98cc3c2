/*
 * Accepts a property scope only while that property is not locked.
 */
package com.quarelia;

class InvertedFilter extends AcceptAllFilter3 {

	final DataTable2 table;

	InvertedFilter(final DataTable2 table) {
		this.table = table;
	}

	@Override
	public boolean acceptsScope(final Property inheritor) {
		return !inheritor.isLocked();
	}
}
