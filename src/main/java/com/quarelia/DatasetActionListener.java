package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adds a new dataset of its kind to the project whose menu it is an item of (ProjectMenuPopup). */
class DatasetActionListener implements ActionListener {

	final ProjectMenuPopup owner;

	final AbstractDataset dataset;

	DatasetActionListener(final ProjectMenuPopup owner, final AbstractDataset dataset) {
		this.owner = owner;
		this.dataset = dataset;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.source.addDataset(dataset);
	}
}
