/*
 * Item selector that, after each change, calls its NamingPanel host's resetSelection and then
 * notifyChanged.
 */
package com.quarelia;

class HostSelector extends ItemSelector {

	final NamingPanel host;

	HostSelector(NamingPanel host) {
		super();
		this.host = host;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		host.resetSelection();
		host.notifyChanged();
	}

}
