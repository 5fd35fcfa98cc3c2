package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/** The project panel whose menu adds datasets (ProjectMenuPopup): it keeps the models of the datasets added. */
public class ProjectPanel {

	/** The models of the datasets added to the project, in the order added. */
	private final List<Object> datasets = new ArrayList<Object>();

	/** Adds a new dataset of the kind: the kind's new model. */
	public void addDataset(final AbstractDataset kind) {
		datasets.add(kind.createModel(false));
	}
}
