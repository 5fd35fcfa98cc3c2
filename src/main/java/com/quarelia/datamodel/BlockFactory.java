/*
 * Builds calculation routines for sources that implement all three bound interfaces: every path
 * casts its input to FUNCTION and ends in the typed createRoutine, which asks ModelFactory for a
 * model from the source, the initial-calculation switch, the ring buffer and the output size, and
 * wraps it in a new CachedBeanCalculator. The two RoutineFactory overrides take raw types and
 * forward to the typed methods. A static int array, reached through getFlags and setFlags, is
 * shared by every instance.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.RingBuffer;

public class BlockFactory<FUNCTION extends CampaignReportSource & TypedDataSource & AdsServiceContract> implements RoutineFactory {

	private static int[] flags;

	static {
		if (getFlags() != null) {
			setFlags(new int[2]);
		}
	}

	public CachedBeanCalculator<FUNCTION> wrapBlock(CachedBeanCalculator<FUNCTION> result, FUNCTION function, boolean initialCalcEnabled, RingBuffer<DenseMatrix2> channel, int outputChannelSize) {
		return createRoutine(function, initialCalcEnabled, channel, outputChannelSize);
	}
	
	/**
	 * Bridges the raw RoutineFactory signature: t is cast to a typed calculator and s to FUNCTION,
	 * and both go through wrapBlock, so this path yields the same kind of calculator as
	 * createRoutine.
	 */
	@Override
	public ConstantResultCalculator createRoutineFrom(ConstantResultCalculator t, TypedDataSource s, boolean initialCalcEnabled, RingBuffer channel, int outputChannelSize) {
		CachedBeanCalculator<FUNCTION> x = (CachedBeanCalculator<FUNCTION>) t;
		CachedBeanCalculator<FUNCTION> routine = wrapBlock(x, (FUNCTION) s, initialCalcEnabled, channel, outputChannelSize);
		if (Bean.getStateFlags() == null) {
			setFlags(new int[4]);
		}
		return routine;
	}
	
	
	/**
	 * The flags are read before the model is built, and each call wraps its model in a new
	 * CachedBeanCalculator.
	 */
	public CachedBeanCalculator<FUNCTION> createRoutine(FUNCTION function, boolean initialCalcEnabled, RingBuffer<DenseMatrix2> channel, int outputChannelSize) {
		int[] current = getFlags();
		CachedBeanCalculator<FUNCTION> routine = new CachedBeanCalculator<>(ModelFactory.create(function, initialCalcEnabled, channel, outputChannelSize));
		if (current != null) {
			Bean.setState(new String[1]);
		}
		return routine;
	}

	/**
	 * Raw-typed entry point: x is cast to FUNCTION and forwarded to the typed overload above.
	 */
	@Override
	public ConstantResultCalculator createRoutine(TypedDataSource x, boolean initialCalcEnabled, RingBuffer channel, int outputChannelSize) {
		return createRoutine((FUNCTION) x, initialCalcEnabled, channel, outputChannelSize);
	}

	/**
	 * Replaces the array shared by all instances by plain assignment, so later writes through the
	 * caller's reference show up in getFlags.
	 */
	public static void setFlags(int[] flags) {
		BlockFactory.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}
}
