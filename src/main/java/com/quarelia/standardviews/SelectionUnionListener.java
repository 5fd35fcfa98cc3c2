package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * Joins two selections into the owner's view state (as a listener); as a comparator it orders a panel's layout rules
 * with the selected items first while the panel's data set has a selection.
 */
class SelectionUnionListener implements ActionListener, Comparator {

	final Collection s1;
	final Collection s2;
	final ViewController owner;
	final StandardViewPanel2 panel;

	SelectionUnionListener(final StandardViewPanel2 panel) {
		this.s1 = null;
		this.s2 = null;
		this.owner = null;
		this.panel = panel;
	}

	SelectionUnionListener(final Collection s1,
			final Collection s2,
			final ViewController owner) {
		super();
		this.s1 = s1;
		this.s2 = s2;
		this.owner = owner;
		this.panel = null;
	}

	@Override
	public int compare(final Object a, final Object b) {
		if (!panel.hasSelection()) {
			return 0;
		}
		final boolean first = ((WeightedValue) a).getDescriptor().isActive();
		final boolean second = ((WeightedValue) b).getDescriptor().isActive();
		return first == second ? 0 : (first ? -1 : 1);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		ArrayList wawwie = new ArrayList(this.s1);

		wawwie.addAll(this.s2);
		this.owner.viewState.applyItems(wawwie, true, true);
		this.owner.repaint();
	}

}
