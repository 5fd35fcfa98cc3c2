/*
 * Sends each DataPoint to every accumulator through process, and collect then gathers one result
 * per accumulator into a top-two tracker. prepare calls dispose on every accumulator.
 */
package com.quarelia.datamodel;

public class Pipeline {
	
	private final AbstractAccumulator[] items;
	private TopTwoTracker<WeightedValue2> collected = new TopTwoTracker<WeightedValue2>();
	
	public Pipeline(AbstractAccumulator[] items) {
		this.items = items;
	}

	public TopTwoTracker<WeightedValue2> collect() {
		// The same tracker instance is cleared and returned on every call, so a reference returned
		// earlier changes too.
		this.collected.clear();
		for (AbstractAccumulator acc : this.items) {
			this.collected.add(acc.createResult());
		}
		return this.collected;
	}
	
	public WeightedValue2 first() {
		return this.collect().getMax();
	}
	
	public void process(final DataPoint ii) {
		for (AbstractAccumulator acc : this.items) {
			acc.accumulate(ii);
		}
	}
	
	public void prepare() {
		for (AbstractAccumulator acc : this.items) {
			acc.dispose();
		}
	}

}
