/*
 * Accepts pairs and items unless the aggregator marks their reference as matching. matchesWindow
 * is false for a locked key and true when the key has no enabled property. Otherwise it reads the
 * aggregator's Boolean and treats null as false.
 */
package com.quarelia;

class QueryFilterEvaluator extends VisibilityChecker {

	@Override
	public boolean acceptsPair(final Aggregator agg, final Aggregator aggRef, final Property sc, final Key2 fc) {

		final boolean isTest14 = Action4.isEnabled();
		NodeRef itemResult;
		// With a key and Action4 enabled, the reference pairs sc, which must be an
		// ExactRestriction, with fc.
		if (fc != null) {
			itemResult = new NodeRef(((ExactRestriction) sc), fc);
			if (isTest14) {
				return !this.matchesWindow(aggRef, itemResult);
			}
		}
		itemResult = new NodeRef(sc);
		return !this.matchesWindow(aggRef, itemResult);
	}

	@Override
	public boolean acceptsItem(final Aggregator agg, final NodeRef packet) {
		return !this.matchesWindow(agg, packet);
	}

	private boolean matchesWindow(final Aggregator<?> agg, final NodeRef window) {

		if (window.key.isLockedValue()) {
			return false;
		}

		final Property item = window.key.getEnabledProperty();
		if (item == null) {
			return true;
		}

		final Boolean b = (Boolean) agg.get(window.withKey(item));
		return b != null && b;
	}
}
