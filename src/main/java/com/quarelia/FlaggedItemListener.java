/*
 * Unique list of ReportItem values that makes its ReportPanel update its layout and then call
 * notifyChanged on each change.
 */
package com.quarelia;

class FlaggedItemListener extends UniqueItemList<ReportItem> {
	final ReportPanel owner;

	FlaggedItemListener(ReportPanel owner, boolean allowSame) {
		super(allowSame);
		
		this.owner = owner;
	}


	@Override
	public void onChanged() {
		owner.updateLayout();
		owner.notifyChanged();
	}
}
