package com.quarelia.datamodel;

import com.quarelia.Project;
import com.quarelia.util.ErrorReporter3;

import java.io.IOException;

/**
 * The in-memory table of one Data Table block ({@link DatasetDataTableOptions}, keyed by its uuid): the dataset
 * that it holds, read from the project's folder the first time it is asked for when the block's data is persisted.
 */
public class SourceBase implements TableView {

	private final Project project;
	private final DatasetDataTableOptions options;
	private QueryDataset dataset;
	private boolean loaded;

	SourceBase(Project project, DatasetDataTableOptions options) {
		this.project = project;
		this.options = options;
	}

	/** The dataset of the block, or null while it holds none. */
	public synchronized QueryDataset getDataset() {
		if (!loaded) {
			loaded = true;
			if (options.persisted && options.uuid != null) {
				try {
					dataset = new FileTransfer().load(project.getBlockEntry(), options.uuid, project.readModel(model -> model.getLocalisationSettings()));
				} catch (IOException e) {
					loaded = false;
					ErrorReporter3.reportQuietly(e);
				}
			}
		}
		return dataset;
	}

	/** The dataset of the block (see {@link #getDataset()}). */
	@Override
	public QueryDataset getQuery() {
		return getDataset();
	}
}
