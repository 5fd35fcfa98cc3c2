package com.quarelia;

/**
 * A setting that names the view of a kind that a filter group is published to (FilterGroup2 sets
 * {@link ViewRegistry#SHARED} for the details view and the item type, as it sets StandardViews.MAIN for the
 * table).
 */
public class ViewType extends NodeProperty<Object> {

	public ViewType(String key, String label, int type) {
		super(key, label, type);
	}
}
