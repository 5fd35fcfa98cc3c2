package com.quarelia;

/**
 * The view scope that stands for no view of its own: the excluded-view filter leaves it out, with the first and
 * second views of {@link com.quarelia.standardviews.StandardViews}.
 */
final class ViewConstants {

	private ViewConstants() {
	}

	/** The scope that marks the end of the view scopes; it is never a view's own. */
	static final NodeProperty SENTINEL = new NodeProperty("sentinel", null, 0);
}
