/*
 * Buffers weighted payloads keyed by timeout in a plain map until more than threshold distinct
 * timeouts are held, then builds an approximator from the factory, replays the buffer into it and
 * from then on delegates every call to it. The switched flag changes from false to true only in
 * switchToApproximation and is never reset, so each method branches on it. The static initialized
 * flag is shared by all instances: put, update and set return right after delegating only while it
 * is set, and update may flip it.
 */
package com.quarelia.dm;

import com.quarelia.bean.Bean;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;
import com.quarelia.datamodel.ApproximatorFactory;
import com.quarelia.datamodel.TimedPayloadStore;

public class ValueSource2<APPROXIMATOR extends TimedPayloadStore<PAYLOAD>,PAYLOAD> implements TimedPayloadStore<PAYLOAD> {
	private final ApproximatorFactory<APPROXIMATOR, PAYLOAD> factory;
	private final int threshold;
	private final int precision;
	
	private APPROXIMATOR approximator;
	/**
	 * Maps timeout to a (weight, payload) pair; it is nulled on switching, so it is only read
	 * while switched is false.
	 */
	private Map<Long, Pair3<Double,PAYLOAD>> pending;
	private boolean switched;
	public ValueSource2(ApproximatorFactory<APPROXIMATOR, PAYLOAD> factory, int threshold, int precision) {
		boolean initiallyUninitialized = isUninitialized();
		approximator = null;
		pending = new HashMap<>();
		switched = false;
		
		this.factory = factory;
		this.threshold = threshold;
		this.precision = precision;
		
		if(initiallyUninitialized) Bean.initDefaults(new String[3]);
	}

	@Override
	public void put(long timeout, Double value, PAYLOAD payload) {
		boolean initiallyInitialized = isInitialized();
		
		if(switched) {
			approximator.put(timeout, value, payload);
			if(initiallyInitialized) return;
		}
		pending.put(timeout, new Pair3<>(value,payload));
		// Re-putting an existing timeout overwrites it without growth; with threshold 3, the
		// fourth distinct timeout makes the size 4 and triggers the switch.
		if(pending.size() > threshold) {
			switchToApproximation();
		}
	}

	@Override
	public void update(long timeout, Double value, Function<PAYLOAD, PAYLOAD> updater) {
		boolean initiallyInitialized = isInitialized();
		
		store: {
			if(switched) {
				approximator.update(timeout, value, updater);
				if(initiallyInitialized) break store;
			}
			// Before switching the updater is applied to null, so its result replaces any stored
			// payload instead of building on it, and it must accept null.
			pending.put(timeout, new Pair3<>(value, updater.apply(null)));
			if(pending.size() > threshold) {
				switchToApproximation();
			}
		}
		
		// This writes the static flag, so it changes the early-return behaviour of every instance,
		// not just this one.
		if(Bean.getRegistryInstance() == null) {
			setInitialized(!initiallyInitialized);
		}
	}

	@Override
	public boolean tryMerge(long timeout, Double value, BiFunction<Double, PAYLOAD, PAYLOAD> merger) {
		if(switched) {
			return approximator.tryMerge(timeout, value, merger);
		}
		else {
			// Before switching the merger receives nulls for both weight and payload, and the
			// merge is always reported as successful.
			pending.put(timeout, new Pair3<>(value,merger.apply(null, null)));
			if(pending.size() > threshold) {
				switchToApproximation();
			}
			return true;
		}
	}

	@Override
	public boolean tryUpdate(long timeout, BiFunction<Double, PAYLOAD, PAYLOAD> merger) {
		if(switched) {
			return approximator.tryUpdate(timeout, merger);
		}
		else {
			// Before switching nothing is merged and pending is left untouched.
			return false;
		}
	}

	@Override
	public PAYLOAD get(long timeout) {
		if(switched) {
			return approximator.get(timeout);
		}
		else {
			// The timeout must already be stored, since pending.get yields null for an unknown key
			// and reading second from it throws.
			return pending.get(timeout).second;
		}
	}

	@Override
	public Double getWeight(long timeout) {
		if(switched) {
			return approximator.getWeight(timeout);
		}
		else {
			return pending.get(timeout).first;
		}
	}

	@Override
	public void set(long timeout, PAYLOAD payload) {
		boolean initiallyInitialized = isInitialized();
		if(switched) {
			approximator.set(timeout, payload);
			if(initiallyInitialized) return;
		}
		
		// A new timeout starts at weight 0.0 and is then incremented, so the first set gives 1.0
		// and a second gives 2.0; for a known timeout the first stored payload is kept and the new
		// one is not stored.
		if(!pending.containsKey(timeout)) {
			pending.put(timeout, new Pair3<>(0.0, payload));
		}
		
		Pair3<Double, PAYLOAD> oldEntry = pending.get(timeout);
		Pair3<Double, PAYLOAD> newEntry = new Pair3<>(oldEntry.first + 1.0, oldEntry.second);
		pending.put(timeout, newEntry);
		
		if(pending.size() > threshold) {
			switchToApproximation();
		}
	}
	
	/**
	 * Entries are replayed in HashMap iteration order, which follows no timeout order.
	 */
	private void switchToApproximation() {
		approximator = factory.create(threshold,precision);
		pending.entrySet().stream().forEach(entry ->
			approximator.put(entry.getKey(), entry.getValue().first, entry.getValue().second));
		switched = true;
		pending = null;
	}

	@Override
	public void clear() {
		boolean initiallyUninitialized = isUninitialized();
		if(switched) {
			approximator.clear();
			if(!initiallyUninitialized) return;
		}
		pending.clear();
	}

	@Override
	public Stream<Stream<Double>> streamWeights() {
		if(switched) {
			return approximator.streamWeights();
		}
		else {
			// Yields exactly one inner stream, sorted by ascending timeout.
			return Stream.of(pending.entrySet()
				.stream()
				.sorted((x,y) -> Long.compare(x.getKey(), y.getKey()))
				.map(e -> e.getValue().first)
			);
		}
	}

	@Override
	public Stream<Stream<PAYLOAD>> streamPayloads() {
		if(switched) {
			return approximator.streamPayloads();
		}
		else {
			return Stream.of(pending.entrySet()
				.stream()
				.sorted((x,y) -> Long.compare(x.getKey(), y.getKey()))
				.map(e -> e.getValue().second)
			);
		}
	}

	@Override
	public Stream<Stream<PairEntry<Double, PAYLOAD>>> streamEntries() {
		if(switched) {
			return approximator.streamEntries();
		}
		else {
			return Stream.of(pending.entrySet()
				.stream()
				.sorted((x,y) -> Long.compare(x.getKey(), y.getKey()))
				.map(e -> new Pair3<Double,PAYLOAD>(e.getValue().first,e.getValue().second))
			);
		}
	}

	@Override
	public double getTotal() {
		if(switched) {
			return approximator.getTotal();
		}
		else {
			// Before switching these statistics are fixed values, except getItems, which counts
			// buffered timeouts.
			return 0;
		}
	}

	@Override
	public long getMisses() {
		if(switched) {
			return approximator.getMisses();
		}
		else {
			return 1;
		}
	}

	@Override
	public int getSlots() {
		if(switched) {
			return approximator.getSlots();
		}
		else {
			return 0;
		}
	}

	@Override
	public long getHashCount() {
		if(switched) {
			return approximator.getHashCount();
		}
		else {
			return 0;
		}
	}

	@Override
	public long getItems() {
		if(switched) {
			return approximator.getItems();
		}
		else {
			return pending.size();
		}
	}

	@Override
	public int getHits() {
		if(switched) {
			return approximator.getHits();
		}
		else {
			return 0;
		}
	}

	@Override
	public double getAverage() {
		if(switched) {
			return approximator.getAverage();
		}
		else {
			return 0;
		}
	}
	
	private static boolean initialized;
	
	public static void setInitialized(boolean initialized) {
		ValueSource2.initialized = initialized;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean isUninitialized() {
		if(!isInitialized())
			return true;
		else
			return false;
	}
	
	static {
		// Runs once at class load, so the shared flag starts as true.
		if(!isInitialized()) {
			setInitialized(true);
		}
	}
}
