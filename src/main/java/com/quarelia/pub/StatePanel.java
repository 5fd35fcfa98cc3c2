package com.quarelia.pub;

import com.quarelia.ActionButton;
import com.quarelia.ChangeEvent2;

/**
 * The status updater of a view's action button: the button is enabled while the view has data or a selection.
 */
public class StatePanel extends AbstractStatusUpdater {

	public StatePanel(ViewController2 context) {
		super(context);
	}

	@Override
	protected void refresh() {
		getSummary().getButton().repaint();
	}

	@Override
	protected void applyState(boolean hasSelection, boolean hasData) {
		final ActionButton button = getSummary().getButton();
		button.setEnabled(hasSelection || hasData);
	}

	@Override
	protected void onEvent(ChangeEvent2 ev) {
		if (ev.isTriggered()) {
			refresh();
		}
	}

	/** Sets the button's state anew from the view's current data and selection. */
	void reset() {
		updateState();
	}

	@Override
	protected void onClear() {
		getSummary().getButton().setEnabled(false);
	}
}
