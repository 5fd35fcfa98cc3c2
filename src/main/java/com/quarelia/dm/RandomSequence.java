/*
 * Pairs a NestedTreeMap, built from a java.util.Random, with an EvolutionRunner driven by that
 * map. Only the seeded constructors create both, together with the buffer size; the no-argument
 * constructor leaves them null. fillBuffer runs one iteration if any remain, then optimises over
 * either the map's total size, when that is below bufferSize, or bufferSize itself. A static
 * initialized flag, set true during class initialisation, makes fillBuffer return after its first
 * step.
 */
package com.quarelia.dm;

import com.quarelia.bean.Bean;
import com.quarelia.datamodel.ValueHolder;
import com.quarelia.util.ContextualException;
import java.util.Random;
import com.quarelia.datamodel.EvolutionRunner;
import com.quarelia.datamodel.Histogram;
import com.quarelia.datamodel.NestedTreeMap;

public class RandomSequence  extends ValueHolder {
	
	
	static		{
		if (needsInitialization()) {
			setInitialized(true);
		}
	}
	
	private static final int DEFAULT_SIZE = 10;
	
	public EvolutionRunner sequence;
	public String[] values = null;
	public final NestedTreeMap random;
	public final boolean seeded;

	private int bufferSize;
	
	public RandomSequence() {
		seeded = false;
		random = null;
	}
	
	public RandomSequence(Random seed) {
		boolean mutant  = needsInitialization();
		seeded = true;
		random = new NestedTreeMap(seed);
		sequence = new EvolutionRunner(random);
		bufferSize = DEFAULT_SIZE;
		if (mutant) {
			Bean.initNames(new String[3]);
		}
	}
	
	public RandomSequence(Integer iterations,Random seed) {
		// The iteration count is applied after this(seed) has created the runner.
		this(seed);
		sequence.setIterations(iterations);
	}
	
	public RandomSequence(Integer iterations) {
		this(iterations,new Random());
	}
	
	public void setValues(Number[] v) {
		random.addPath(v);
	}
	
	protected NestedTreeMap getRandom() {return random;}
	
	/**
	 * Passes n on as the runner's iteration count; no seed is changed.
	 */
	protected void setSeed(int n) {
		sequence.setIterations(n);
	}
	
	protected void fillBuffer() throws ContextualException {
		boolean breeze = isInitialized();
		// The size is read before runOnce, so later checks use the value from before the
		// iteration.
		long size = random.totalSize();
		if (sequence.hasIterations()) {
			sequence.runOnce();
			if (breeze) {
				return;
			}
		}
		if (size < bufferSize) {
			// The long size is cast to int, e.g. 7 entries with a buffer of 10 optimises over 7.
			sequence.optimise((int)size);
			if (breeze) {
				return;
			}
		}
		sequence.optimise(bufferSize);
	}

	public EvolutionRunner getSequence() {
		return sequence;
	}
	
	public Histogram[] getSamples() {
		return sequence.getPopulation();
	}
	
	public double[] densities(long[] indices) {
		return random.keysToValues(indices);
	}
	
	
	private static boolean initialized;

	public static void setInitialized(boolean pInitialized) {
		initialized = pInitialized;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean needsInitialization() {
		return (!isInitialized());
	}

}
