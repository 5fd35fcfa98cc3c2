package com.quarelia;

class QueryFilterEvaluator extends VisibilityChecker {

	@Override
	public boolean acceptsPair(final Aggregator agg, final Aggregator aggRef, final OptionValue sc, final Key2 fc) {

		final boolean isTest14 = Action4.isEnabled();
		ChatWindow itemResult;
		if (fc != null) {
			itemResult = new ChatWindow(((ExactRestriction) sc), fc);
			if (isTest14) {
				return !this.matchesWindow(aggRef, itemResult);
			}
		}
		itemResult = new ChatWindow(sc);
		return !this.matchesWindow(aggRef, itemResult);
	}

	@Override
	public boolean acceptsItem(final Aggregator agg, final ChatWindow packet) {
		return !this.matchesWindow(agg, packet);
	}

	private boolean matchesWindow(final Aggregator<?> agg, final ChatWindow window) {

		if (window.key.isLockedValue()) {
			return false;
		}

		final Property item = window.key.getEnabledProperty();
		if (item == null) {
			return true;
		}

		final Boolean b = (Boolean) agg.evaluate(window.withKey(item));
		return b != null && b;
	}
}
