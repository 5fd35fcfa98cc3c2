package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseSelector;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * The choice model of a settings control ({@link ControlBase#createChoiceModel}): offers the given items and commits
 * the control when the selection changes. It holds its control weakly, so that it does not keep a closed panel alive.
 */
class WeakEntry extends BaseSelector<Object> {

	private final WeakReference<ControlBase> owner;

	WeakEntry(ControlBase owner, Object[] items) {
		this.owner = new WeakReference<ControlBase>(owner);
		setItems(Arrays.asList(items));
	}

	@Override
	protected void onUpdate() {
		final ControlBase control = owner.get();
		if (control != null) {
			control.commit(false, this);
		}
	}
}
