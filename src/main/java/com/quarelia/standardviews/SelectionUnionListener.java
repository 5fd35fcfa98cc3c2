package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

class SelectionUnionListener implements ActionListener {

	final Collection s1;
	final Collection s2;
	final ViewController owner;

	SelectionUnionListener(final Collection s1,
			final Collection s2,
			final ViewController owner) {
		super();
		this.s1 = s1;
		this.s2 = s2;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		ArrayList wawwie = new ArrayList(this.s1);

		wawwie.addAll(this.s2);
		this.owner.viewState.applyItems(wawwie, true, true);
		this.owner.repaint();
	}

}
