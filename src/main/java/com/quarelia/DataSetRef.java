package com.quarelia;

/**
 * A data set as the owner of its option values: the values kept for its views live in the aggregators it holds,
 * under the paths of a project model. StandardViews3 collects the colour targets of a data set and of its views
 * through it.
 */
public class DataSetRef extends ViewOwner {

	private static final long serialVersionUID = 1L;

	/** The model of a data set that holds no option values yet: it has no paths. */
	private final transient ProjectModel4 emptyModel = new ProjectModel4();

	public DataSetRef(DataTable2 table) {
		super(table);
	}

	/** The model under whose paths the data set's own option values are kept (those of its default view). */
	public ProjectModel4 getProjectModel() {
		final Aggregator values = getAggregator(new DefaultValue(this));
		return values == null || values.getModel() == null ? emptyModel : values.getModel();
	}
}
