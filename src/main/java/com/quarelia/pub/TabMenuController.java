package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.TabStripPanel;

/**
 * The status updater of a view's tab strips: they are enabled while the view has data, and laid out again when
 * the view changes.
 */
public class TabMenuController extends AbstractStatusUpdater {

	public TabMenuController(ViewController2 context) {
		super(context);
	}

	@Override
	protected void refresh() {
		for (final TabStripPanel tabs : owner.tabs) {
			tabs.revalidate();
			tabs.repaint();
		}
	}

	@Override
	protected void applyState(boolean hasSelection, boolean hasData) {
		for (final TabStripPanel tabs : owner.tabs) {
			tabs.setEnabled(hasData);
		}
	}

	@Override
	protected void onEvent(ChangeEvent2 ev) {
		if (ev.isTriggered()) {
			refresh();
		}
	}

	@Override
	protected void onClear() {
		for (final TabStripPanel tabs : owner.tabs) {
			tabs.setEnabled(false);
		}
	}
}
