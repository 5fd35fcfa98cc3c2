/*
 * Item selector that, after each change, has its Manager refresh and then apply its layout.
 */
package com.quarelia;

class ManagerSelector extends ItemSelector {

	final Manager host;

	ManagerSelector(Manager host) {
		super();
		this.host = host;
	}

	@Override
	protected void onChanged() {
		super.onChanged();

		host.refreshLayout();

		host.applyLayout();
	}

}
