package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The legend item of a pivot's menu (ViewportHost), shown while the pivot shows a legend: takes the legend away
 * (its legend mode back to none) and refreshes the pivot.
 */
class ViewSourceActionListener implements ActionListener {

	final ViewportHost owner;

	ViewSourceActionListener(ViewportHost owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EvaluatorRegistry.legendMode.set(owner.view.getModel(), owner.view.getLayoutInfo(), Integer.valueOf(-1));
		owner.view.refresh();
	}
}
