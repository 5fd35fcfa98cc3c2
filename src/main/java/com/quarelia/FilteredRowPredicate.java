/*
 * Filter view that matches an event only when the owner is affected by it and its filter source
 * accepts the owner's current row.
 */
package com.quarelia;

class FilteredRowPredicate extends AbstractFilterTable {
	final Container3 owner;
	FilteredRowPredicate(Container3 owner, DataTable2 sourceTable) {
		super(sourceTable);
		this.owner = owner;
	}
	
	@Override
	protected boolean matches(ChangeEvent2 e) {
		if (owner.isAffectedBy(e)) {
			return owner.filterSource.evaluate(owner.getCurrentRow(), false);
		} else {
			return false;
		}
	}
}
