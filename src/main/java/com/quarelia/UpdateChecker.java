package com.quarelia;
import com.quarelia.pub.WorkspacePanel;
/**
 * The closer of the update menu's check button: a check that the user starts with the button reports its result,
 * and after each close the controller shows the error that the check left.
 */
class UpdateChecker extends Closer {
	final UpdateController owner;
	final StyledButton button;
	UpdateChecker(final UpdateController owner, final TaskQueue taskQueue, final StyledButton button, final WorkspacePanel postCloseNavigator) {
		super(taskQueue, postCloseNavigator);
		this.owner = owner;
		this.button = button;
	}
	@Override
	protected void afterClose() {
		super.afterClose();
		owner.postCheck();
	}
	@Override
	protected boolean shouldNotify() {
		return true;
	}
}
