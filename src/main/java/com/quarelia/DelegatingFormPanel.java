/*
 * A form panel that hands content building to its PanelContext. When activated, it asks that
 * context to refresh and then updates its own state.
 */
package com.quarelia;

class DelegatingFormPanel extends AbstractFormPanel {

	final PanelContext owner;

	DelegatingFormPanel(PanelContext _owner, Owner2 owner) {
		super(owner);
		this.owner = _owner;
	}

	@Override
	protected void initContent() throws PanelBuildException {
		owner.buildContent();
	}

	@Override
	protected void onActivated() {
		owner.scheduleRefresh();
		updateState();
	}
}
