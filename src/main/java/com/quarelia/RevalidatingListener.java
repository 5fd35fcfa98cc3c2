/*
 * Preferences listener that, for a fixed-height ProportionalPanel, schedules deferred work on the
 * event thread after a flag is cleared, visibility changes or a key is removed, while enabled
 * changes are ignored. revalidateTree invalidates the panel's component and the panel's ancestors
 * before validating them again.
 */
package com.quarelia;

import com.quarelia.util.EdtUtil;
import java.awt.Container;

class RevalidatingListener extends PreferencesListener {

	final ProportionalPanel owner;

	RevalidatingListener(ProportionalPanel owner) {
		this.owner = owner;
	}

	@Override
	public void setFlag(String key, boolean value) {
		// Only clearing a flag triggers a refresh; setting one does nothing.
		if (!value) refresh();
	}

	@Override
	public void setVisible3(boolean visible) {
		refresh();
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void removeKey(String key) {
		refresh();
	}

	private void refresh() {
		if (owner.fixedHeight) {
			EdtUtil.invokeLater(new DeferredRefresh3(this));
		}
	}

	final void revalidateTree() {
		owner.component.invalidate();
		Container c = owner;
		String marker = RuntimeFlags.getMarker();
		int i = 0;
		while (i < 4 && c != null) {
			c.invalidate();
			c = c.getParent();
			// With a marker present, only the panel itself is invalidated.
			if (marker != null) {
				break;
			}
		}
		// Validation restarts at the panel after the chain is invalidated, so layout is recomputed
		// from fresh sizes.
		c = owner;
		int j = 0;
		while (j < 4 && c != null) {
			c.validate();
			c = c.getParent();
			if (marker != null) {
				break;
			}
		}
	}

}
