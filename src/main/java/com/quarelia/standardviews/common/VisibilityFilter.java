/*
 * Rejects every point while zoom is disabled in the renderer's view state; otherwise it accepts
 * any point whose index the view's filter does not exclude from the model.
 */
package com.quarelia.standardviews.common;

class VisibilityFilter implements ItemFilter {
	final LinkGraphRenderer context;
	VisibilityFilter(LinkGraphRenderer context) {
		this.context = context;
	}
	@Override
	public boolean accepts(final IndexedPoint curve) {
		if (!context.viewState.isZoomEnabled()) return false;
		return !context.viewState.getFilter().excludes(context.model, curve.index);
	}
}
