/*
 * Selection list of ReportColumn3 items whose refresh hook asks the owning ResultKind to update
 * its controls.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionList;

class CompletionAwareWorker extends SelectionList<ReportColumn3> {
	
	final ResultKind owner;

	CompletionAwareWorker(final ResultKind owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.updateControls();
	}
}
