/*
 * Narrows a numeric parameter interval around the best result found so far, running evaluation
 * through the base optimiser with a random range sampler and a thread pool. Each finished
 * candidate is compared with the current best by its parameter, and the bound on the losing side
 * moves inward. The base's source is told of the new bound through merge, and the pool purges work
 * that the validator rejects. shouldContinue reports whether the interval has shrunk below 2.5
 * steps, and the static block fills STRINGS with thread names and error messages.
 */
package com.quarelia.datamodel;

import java.util.function.Predicate;

public class SearchBounds<ParameterType extends Number & Comparable, Optimisation extends com.quarelia.dm.Estimate & Provider<ParameterType>>
		extends com.quarelia.dm.AbstractOptimiser<ParameterType, Optimisation> {

	ParameterType minValue;
	ParameterType maxValue;
	private final FilteringThreadPool<ParameterType> updateNotifier;
	private final Predicate<ParameterType> validator = new NumberSumZeroPredicate<ParameterType>(this);
	private static final String[] STRINGS;

	public <DataType> SearchBounds(OptimisationProblem<Optimisation, DataType, ParameterType> task,
			ParameterType start, ParameterType end, ParameterType step) {
		// Bounds start one step outside the requested range, e.g. start 0, end 10 and step 1 give
		// minValue -1 and maxValue 11.
		super(task, start, end, step, new RandomRangeSampler<ParameterType>(start, end, step, true));
		minValue = subtract(start, step);
		maxValue = add(end, step);
		// validator is an instance field initialiser, which runs after super returns, so it is set
		// by the time the pool is built here.
		updateNotifier = new FilteringThreadPool<ParameterType>(com.quarelia.util.ThreadUtil.getProcessorCount(),
				com.quarelia.util.ThreadUtil.newThreadFactory(STRINGS[3], STRINGS[0], null), validator);
		super.setExecutor(updateNotifier);
	}

	@Override
	protected void processResult(Optimisation cand) {
		// The first candidate becomes best without moving any bound.
		if (best == null) {
			best = cand;
		} else {
			if (isBetter(cand)) {
				adjustBounds(cand);
			} else {
				adjustBoundsAlt(cand);
			}
		}
	}

	private void adjustBounds(Optimisation result) {
		Optimisation newBest = result;
		// The old best becomes the bound on its own side: if its parameter is lower than the
		// newcomer's, it raises the minimum; if higher, it lowers the maximum; equal parameters
		// throw.
		switch (best.get3().compareTo(newBest.get3())) {
		case -1:
			raiseMin(best);
			break;
		case 1:
			lowerMax(best);
			break;
		default:
			throw new IllegalArgumentException(STRINGS[1]);
		}
		best = newBest;
	}

	private void adjustBoundsAlt(Optimisation result) {
		// A worse candidate bounds the search on its own side: above the best it lowers the
		// maximum, and below it raises the minimum.
		switch (best.get3().compareTo(result.get3())) {
		case -1:
			lowerMax(result);

			break;
		case 1:
			raiseMin(result);
			break;
		default:
			throw new IllegalArgumentException(STRINGS[2]);
		}
	}

	private void lowerMax(Optimisation max) {
		// Only a strictly tighter bound is applied; merge gets null for the side that does not
		// change.
		if (maxValue.compareTo(max.get3()) == 1) {
			maxValue = max.get3();
			source.merge(null, max);
			updateNotifier.purgeRejected();
		}
	}

	private void raiseMin(Optimisation min) {
		if (minValue.compareTo(min.get3()) == -1) {
			minValue = min.get3();
			source.merge(min, null);
			updateNotifier.purgeRejected();
		}
	}

	@Override
	protected boolean shouldContinue() {
		// Example: minValue 3, maxValue 5 and step 1 give a width of 2, below 2.5, so this returns
		// true.
		return (subtract(maxValue, minValue).doubleValue() < 2.5 * step.doubleValue());
	}

	@Override
	public void onFinished() {
	}

	// Decodes the string table from two encoded parts.
	static {
		String[] strings = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int segmentLength = 39;
		int offset = -1;
		int key = 95;
		boolean secondPart = false;
		// Segment lengths after the first are read from the character that follows the previous
		// segment; each character is XORed with the part key combined with a key chosen by index
		// modulo 7.
		if (encoded.length() > 0) while (true) {
			char[] chars = encoded.substring(++offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int xorKey;
				switch (index % 7) {
					case 0:
						xorKey = 100;
						break;
					case 1:
						xorKey = 21;
						break;
					case 2:
						xorKey = 87;
						break;
					case 3:
						xorKey = 112;
						break;
					case 4:
						xorKey = 118;
						break;
					case 5:
						xorKey = 67;
						break;
					default:
						xorKey = 57;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ xorKey));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(offset);
				continue;
			}
			// Once the first part is used up, the loop switches to the second part with its own
			// key and starting length, then stops after that part.
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = 'W';
			offset = -1;
			key = 80;
			secondPart = true;
		}
		STRINGS = strings;
	}
}
