package com.quarelia;

/**
 * The primary view of a data model (AbstractDataModel.getPrimaryView): the descriptor of the
 * renderable that the model's node shows, whose secondary view is the model that owns its values.
 */
public abstract class DataView extends PanelDescriptor {

	protected DataView() {
		super();
	}

	/** A view that stands in no data model has no owner of its values (null). */
	@Override
	public DataViewModel getSecondaryView() {
		return null;
	}
}
