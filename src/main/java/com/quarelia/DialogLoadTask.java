/*
 * Loads an owner's settings in the background and applies them to the owner's component when done,
 * showing any failure in a dialog on the root frame. Pending work first resets the owner, and
 * reset also clears the owner's settings.
 */
package com.quarelia;

import javax.swing.JOptionPane;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.TaskNode;

class DialogLoadTask extends AsyncPanel<Boolean, Object> {

	final MenuComponent owner;

	DialogLoadTask(MenuComponent pe) {
		this.owner = pe;
	}

	@Override
	protected void applyPending() {
		owner.reset();
		super.applyPending();
	}

	@Override
	protected void reset() {
		super.reset();
		owner.settings = null;
	}

	@Override
	protected Object compute(TaskNode fdb, Boolean x) {
		return owner.resolveSettings();
	}

	@Override
	protected void onFinished(Boolean x, Object v, Exception ex) {
		owner.settings = v;
		// This runs even when ex is set, so a failed load still passes whatever v holds to applyTo
		// before the error is shown.
		owner.applyTo(owner.settings, owner.component);
		if (ex != null)
			ErrorInfo.showError(JOptionPane.getRootFrame(), ex);
	}

}
