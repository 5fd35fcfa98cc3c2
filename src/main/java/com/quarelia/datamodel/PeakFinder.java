/*
 * Picks a cut-off index in a series of y values laid out along an x axis. findPeaks sorts points
 * by y and accumulates their x values into cum_weights. When not monotonic, it uses
 * compareSlopeSides to choose the sort direction. findPeaksFromPairs takes both arrays as given.
 * selectPeakIndices normalizes the axes, tilts the curve by adding or subtracting x, and finds
 * strict local extremes. It then keeps the last candidate accepted by a threshold scan scaled by
 * peakiness and returns every index from 0 up to it. findPeaks maps those indices back to input
 * positions through canonicalIndex.
 */
package com.quarelia.datamodel;

import com.google.common.util.concurrent.AtomicDouble;
import com.quarelia.util.PairEntry;
import com.quarelia.util.Streams2;
import com.quarelia.util.Throttle;
import com.quarelia.util.Triple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.math3.exception.NumberIsTooSmallException;

public class PeakFinder {
	/**
	 * Used as the exception message when compareSlopeSides gets mismatched or empty arrays.
	 */
	private static final String ILLEGAL_ARGUMENT_MESSAGE;

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 126;
				break;
			case 1:
				mask = 17;
				break;
			case 2:
				mask = 48;
				break;
			case 3:
				mask = 15;
				break;
			case 4:
				mask = 38;
				break;
			case 5:
				mask = 68;
				break;
			default:
				mask = 78;
				break;
			}
			chars[index] = (char) (chars[index] ^ (67 ^ mask));
			index++;
		} while (index < chars.length);
		ILLEGAL_ARGUMENT_MESSAGE = new String(chars).intern();
	}

	public static Maybe findPeaksWithWeights(List<Double> weights, boolean monotonic, double peakiness, boolean peakOrValley) {
		// pair the weights with a dummy X-value
		List<PairEntry<Double, Double>> xsysWithWeights = Streams2.zip(Collections.nCopies(weights.size(), 1.0), weights).collect(Collectors.toList());
		return findPeaks(xsysWithWeights, monotonic, peakiness, peakOrValley);
	}

	public static Maybe findPeaks(List<PairEntry<Double, Double>> xsysWithWeights, boolean monotonic, double peakiness, boolean peakOrValley) {

		// These three arrays are indexed by sorted position and filled by buildStarter; a second
		// build overwrites all of them.
		double[] cum_weights = new double[xsysWithWeights.size()];
		double[] ysum = new double[xsysWithWeights.size()];
		int[] canonicalIndex = new int[xsysWithWeights.size()];

		{
			// build arrays, sorted by y in the given direction
			Function<Integer, Void> buildStarter = direction -> {

				final LongCounter currentIndex = new LongCounter(0L);
				final LongCounter canonicalCount = new LongCounter(0L);
				AtomicDouble currentWeight = new AtomicDouble(0d);
				AtomicDouble currentYSum = new AtomicDouble(0d);

				xsysWithWeights
				.stream()
				.map(vu -> {
					// Points are numbered in input order before sorting, so
					// canonicalIndex[sortedPosition] recovers the original position; direction -1
					// sorts by descending y, 1 ascending.
					final int cindex = (int)canonicalCount.getAndIncrement();
					return new Triple<Integer, Double, Double>(cindex, vu.firstKey(), vu.secondKey());
				})
				.sorted((pe1, pe2) -> direction * Double.compare(pe1.third, pe2.third))
				.forEach(triple -> {
					final int index = (int)currentIndex.getAndIncrement();
					canonicalIndex[index] = triple.first;
					// getAndAdd stores the total before adding this point's x, so cum_weights[0]
					// is always 0; x values 1, 1, 1 give 0, 1, 2.
					cum_weights[index] = currentWeight.getAndAdd(triple.second);
					// When monotonic, ysum holds the running total of y; otherwise it holds the
					// raw y.
					if (monotonic)
						ysum[index] = currentYSum.addAndGet(triple.third);
					else
						ysum[index] = triple.third;
				});

				return null;

			};

			// first build with descending y
			buildStarter.apply(-1);

			// Monotonic input skips the side test and keeps the descending build with FALSE; a
			// null result means equal counts on both sides and yields an empty Maybe.
			Boolean sidedness = monotonic ? Boolean.FALSE : compareSlopeSides(cum_weights,ysum);

			if (sidedness == null)
				return Maybe.empty();

			if (!monotonic) {

				// rebuild with ascending y when fewer points lie below the line
				if (!sidedness) {

					// Rebuilding ascending replaces the descending arrays entirely before peak
					// selection.
					buildStarter.apply(1);
				}
			}

			List<Integer> peakIndices = selectPeakIndices(cum_weights, ysum, peakiness, peakOrValley, sidedness);
			if (null == peakIndices) return Maybe.empty();

			// Sorted positions are translated back to input positions, and the sidedness flag is
			// returned with them.
			return Maybe.of(sidedness, peakIndices.stream().map(i -> canonicalIndex[i]).collect(Collectors.toList()));
		}
	}

	public static Maybe findPeaksFromPairs(List<PairEntry<Double, Double>> xsysWithWeights, double peakiness, boolean monotonic, boolean inverted) {

		double[] cum_weights = new double[xsysWithWeights.size()];
		double[] ysum = new double[xsysWithWeights.size()];

		{
			// build arrays
			final LongCounter currentIndex = new LongCounter(0L);

			xsysWithWeights
			.stream()
			.forEach(vu -> {
				final int index = (int)currentIndex.getAndIncrement();
				// The first value is used directly as x and the second as y, with no sorting or
				// accumulation.
				cum_weights[index] = vu.firstKey();
				ysum[index] = vu.secondKey();
			});

			List<Integer> peakIndices = selectPeakIndices(cum_weights, ysum, peakiness, monotonic, inverted);
			return Maybe.of(inverted, peakIndices);
		}
	}

	private static List<Integer> selectPeakIndices(double[] cum_weights, double[] ysum, double peakiness, boolean monotonic, boolean peakOrValley) {

		// fit a spline through the data; if the fit fails the raw values are used
		double[] ydata = ysum;
		// The spline smooths y only in the monotonic case; if it throws NumberIsTooSmallException,
		// the unsmoothed ysum is used.
		if (monotonic)
		try {
			ydata = new SplineFit(cum_weights, ysum).values(Arrays.stream(cum_weights)).toArray();
		} catch (NumberIsTooSmallException nitse) {
			// ysum stays in use
		}

		// normalize both axes to 0..1

		double min_x = Arrays.stream(cum_weights).min().getAsDouble();
		double max_x = Arrays.stream(cum_weights).max().getAsDouble();
		double min_y = Arrays.stream(ydata).min().getAsDouble();
		double max_y = Arrays.stream(ydata).max().getAsDouble();

		// Min-max scaling maps both axes onto 0 to 1; x values 0, 1, 2, 3, 4 become 0, 0.25, 0.5,
		// 0.75, 1.
		double[] cum_weights_normalized = Arrays.stream(cum_weights).map(x -> (x-min_x)/(max_x-min_x)).toArray();
		double[] ydata_normalized = Arrays.stream(ydata).map(y -> (y-min_y)/(max_y-min_y)).toArray();

		double[] rotations; //note: rotations are in normalized space
		// With peakOrValley false, rotation is y minus x and candidates are its local maxima; with
		// true, it is y plus x and candidates are local minima.
		rotations = IntStream.range(0, cum_weights_normalized.length).mapToDouble(i -> peakOrValley ? ydata_normalized[i] + cum_weights_normalized[i] : ydata_normalized[i] - cum_weights_normalized[i]).toArray();

		List<Double> arrPeakRotations = new ArrayList<>();
		List<Double> arrPeakValues = new ArrayList<>();
		List<Integer> arrPeakIndices = new ArrayList<>();
		// The first and last points are never candidates and comparisons are strict, so plateaus
		// are skipped and fewer than three points give no candidates and a null result.
		IntStream.range(1, rotations.length-1)
		.filter(i -> {
			if (peakOrValley) {
				// local minimum: both neighbours must be higher
				if (!(rotations[i-1] > rotations[i]))
					return false;
				if (!(rotations[i+1] > rotations[i]))
					return false;
			}
			else {
				// local maximum: both neighbours must be lower
				if (!(rotations[i-1] < rotations[i]))
					return false;
				if (!(rotations[i+1] < rotations[i]))
					return false;
			}
			return true;
		})
		.forEach(i -> {
			arrPeakRotations.add(cum_weights_normalized[i]);
			arrPeakValues.add(rotations[i]);
			arrPeakIndices.add(i);
		});

		if (arrPeakRotations.size() == 0)
			return null;

		Throttle trottle = new Throttle();
		// windowHeight is peakiness times the mean gap of normalized x; five evenly spaced points
		// have gap 0.25, so peakiness 2 gives 0.5.
		final double windowHeight = peakiness * IntStream.range(0, cum_weights_normalized.length-1).mapToDouble(k -> cum_weights_normalized[k+1] - cum_weights_normalized[k]).average().getAsDouble();
		Integer bestValleyIndex = null;
		for (int ixp = 0; ixp < arrPeakIndices.size(); ixp++) {
			int ix = arrPeakIndices.get(ixp);
			// scan up to the next candidate (or the end of the data)
			int ixrightStopper = ixp+1 < arrPeakIndices.size() ? arrPeakIndices.get(ixp+1) : rotations.length;
			// The threshold sits windowHeight beyond the candidate's rotation: above it when
			// looking for minima, below it when looking for maxima.
			double peakValue = peakOrValley ? rotations[ix]+windowHeight : rotations[ix]-windowHeight;
			for (int t = ix+1; t < ixrightStopper; t++)  {
				trottle.tick();

				// accept this candidate once a later point clears the threshold, or passes the previously accepted candidate
				if (peakOrValley
						? rotations[t] > peakValue && bestValleyIndex == null
								|| bestValleyIndex != null && rotations[bestValleyIndex] > rotations[t]
						: rotations[t] < peakValue && bestValleyIndex == null
								|| bestValleyIndex != null && rotations[bestValleyIndex] < rotations[t]) {
					// The break ends only this candidate's scan; a later candidate replaces the
					// current one when a point in its range lies beyond the rotation at the
					// current best.
					bestValleyIndex = ix;
					break;
				}
			}
		}

		if (bestValleyIndex == null)
			return null;

		List<Integer> ret = new ArrayList<>();
		// The result is the whole prefix up to the accepted index: a best index of 3 returns [0,
		// 1, 2, 3].
		IntStream.range(0, bestValleyIndex+1).forEach(i -> ret.add(i));
		return ret;
	}

	private static Boolean compareSlopeSides(double[] x_axis, double[] y_axis) {
		if (x_axis.length != y_axis.length || x_axis.length == 0)
			throw new IllegalArgumentException(ILLEGAL_ARGUMENT_MESSAGE);

		// determine respective line
		double m = (y_axis[0] - y_axis[x_axis.length-1]) / (x_axis[0] - x_axis[x_axis.length-1]) ;
		double b = y_axis[0];

		List<Double> result = IntStream.range(0, x_axis.length)
		.boxed()
		.map(xi -> y_axis[xi] - (m * x_axis[xi] + b))
		.collect(Collectors.toList());

		long postive_above_slope = result.stream().filter(isAbove -> isAbove > 0).count();
		long postive_below_slope = result.stream().filter(isAbove -> isAbove < 0).count();

		// With a single point, m is 0/0, which is NaN, so no residual is above or below the line,
		// the counts tie, and null is returned.
		return postive_above_slope == postive_below_slope ? null : postive_below_slope > postive_above_slope; // true if more points lie below the line
	}
}
