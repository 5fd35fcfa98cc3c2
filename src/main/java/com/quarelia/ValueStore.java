package com.quarelia;

import java.util.HashMap;
import java.util.Map;

/**
 * The store of the values that bindings read ({@link Binding#getSecondaryView()}): for each binding, the
 * aggregator that holds its values (BindingHelper reads, sets and clears it; read takes the value of a node
 * from it).
 */
public class ValueStore {

	private final Map<Binding, Aggregator> aggregators = new HashMap<Binding, Aggregator>();

	/** Whether the store holds an aggregator for the binding. */
	public synchronized boolean isSet(Binding binding) {
		return aggregators.containsKey(binding);
	}

	/** The aggregator that holds the values of the binding, or null if the store holds none for it. */
	public synchronized Aggregator getAggregator(Binding binding) {
		return aggregators.get(binding);
	}

	public synchronized void setAggregator(Binding binding, Aggregator aggregator) {
		aggregators.put(binding, aggregator);
	}

	public synchronized void clear(Binding binding) {
		aggregators.remove(binding);
	}
}
