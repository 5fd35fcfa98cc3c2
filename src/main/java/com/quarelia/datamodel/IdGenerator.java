/*
 * Issues sequential ids from zero via one shared counter and pairs the next id with a rate in a
 * WeightedLong.
 */
package com.quarelia.datamodel;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {

	private static AtomicLong counter = new AtomicLong();

	public synchronized static long nextId() {
		return counter.getAndIncrement();
	}

	public static WeightedLong newSample(double rate) {
		return new WeightedLong(rate, nextId());
	}

}
