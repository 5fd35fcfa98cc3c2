package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The panel display header's menu item that applies all the target's queries with the flag off (beside ActionDelegate3, which applies them with it on, as Secondary/TertiaryActionListener pair them). */
class TargetViewListener implements ActionListener {

	final PanelDisplayHeader owner;
	final NodeTarget target;

	TargetViewListener(final PanelDisplayHeader owner, final NodeTarget target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		QueryActions.applyAllQueries(this.target, false);
	}
}
