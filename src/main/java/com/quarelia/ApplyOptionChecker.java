/*
 * A Closer whose apply and notify decisions read the refresh apply option in the owning
 * UpdateController's status. Once the close has finished, it hands control back to that controller
 * through postCheck.
 */
package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

class ApplyOptionChecker extends Closer {

	final UpdateController owner;

	ApplyOptionChecker(final UpdateController owner, final TaskQueue taskQueue, final WorkspacePanel postCloseNavigator) {
		super(taskQueue, postCloseNavigator);
		this.owner = owner;
	}

	@Override
	protected void afterClose() {
		super.afterClose();
		owner.postCheck();
	}

	@Override
	protected boolean shouldApplyImmediately() {
		// With no state yet, nothing is applied immediately, but the user is still notified.
		if (owner.status.state == null) {
			return false;
		}
		return (owner.status.state.applyOption == RefreshApplyOption.RETRIEVE_NOTIFY_AND_APPLY_IMMEDIATELY);
	}

	@Override
	protected boolean shouldNotify() {
		if (owner.status.state == null) {
			return true;
		}
		return (
			(owner.status.state.applyOption == RefreshApplyOption.NOTIFY)
			|| (owner.status.state.applyOption == RefreshApplyOption.RETRIEVE_AND_NOTIFY)
		);
	}

}
