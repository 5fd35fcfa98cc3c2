package com.quarelia.standardviews.common;

import com.quarelia.ExactRestriction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The settings whose values name the source of a chart's values (SelectionSettings registers its settings here);
 * {@link #CHECKER} tells whether a chart takes its values from one of them.
 */
final class ValueSourceHolder {

	private static final List<ExactRestriction> settings = new CopyOnWriteArrayList<ExactRestriction>();

	/** Tells whether a chart has a value set in one of the registered source settings. */
	static final Checker CHECKER = new Checker();

	private ValueSourceHolder() {
	}

	/** Adds a setting whose value names a source of a chart's values. */
	static void register(final ExactRestriction setting) {
		settings.add(setting);
	}

	static final class Checker {

		/** Whether one of the registered source settings is set on the chart (its model or view). */
		boolean hasSource(final Object chart) {
			for (final ExactRestriction setting : settings) {
				if (setting.isSet(chart)) {
					return true;
				}
			}
			return false;
		}
	}
}
