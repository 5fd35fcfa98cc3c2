/*
 * Accepts a point only while the owner's renderer has zoom enabled and its filter matches the
 * owner's node at the point's index.
 */
package com.quarelia.standardviews.common;

class OwnerListener implements ItemFilter {
		final LinkGraphRenderer owner;

		OwnerListener(final LinkGraphRenderer owner) {
			this.owner = owner;
		}

		@Override
		public boolean accepts(final IndexedPoint p) {
			return owner.renderer.isZoomEnabled()
					&& owner.renderer.getFilter().matches(owner.node, p.index);
		}
	}
