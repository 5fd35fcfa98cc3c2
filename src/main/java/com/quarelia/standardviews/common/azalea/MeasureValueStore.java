package com.quarelia.standardviews.common.azalea;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The store of a pane's overall measure values: {@link MeasureStateLoader} puts the values that it computes into
 * its results and tells their listeners.
 */
public class MeasureValueStore {

	/** The overall value of each measure of the view over the chosen items. */
	public final Results results = new Results();

	/** The values of the measures, by measure; the listeners hear when they have changed. */
	public static class Results {

		private final Map<AzaleaSingleMeasureOptions, Object> values = new HashMap<AzaleaSingleMeasureOptions, Object>();

		private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

		/** Replaces the values with the given ones. */
		public synchronized void setValues(Map<AzaleaSingleMeasureOptions, Object> values) {
			this.values.clear();
			this.values.putAll(values);
		}

		/** The values as they stand, by measure. */
		public synchronized Map<AzaleaSingleMeasureOptions, Object> getValues() {
			return Collections.unmodifiableMap(new HashMap<AzaleaSingleMeasureOptions, Object>(values));
		}

		public void addChangeListener(ChangeListener listener) {
			listeners.add(listener);
		}

		public void removeChangeListener(ChangeListener listener) {
			listeners.remove(listener);
		}

		/** Tells the listeners that the values have changed. */
		public void fireChanged() {
			final ChangeEvent event = new ChangeEvent(this);
			for (ChangeListener listener : listeners) {
				listener.stateChanged(event);
			}
		}
	}
}
