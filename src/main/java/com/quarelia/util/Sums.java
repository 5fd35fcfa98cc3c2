package com.quarelia.util;

import com.quarelia.bean.Bean;

public class Sums {
	public static Double sumDoubles(double[] arr, IntSet indices)
	{
		return sumDoublesIn(arr, indices);
	}

	public static Double sumLongs(long[] arr, IntSet indices)
	{
		return sumLongsIn(arr, indices);
	}

	public static Double sumDoubles(double...values) {
		return sumDoublesAll(values);
	}

	public static Double sumLongs(long...values) {
		return sumLongsAll(values);
	}

	public static Double sumBoxedDoubles(Double...values) {
		return sumBoxedDoublesAll(values);

	}

	public static Double sumBoxedLongs(Long...values) {
		return sumBoxedLongsAll(values);

	}

	/**
	 * Calculates the sum of all elements in an array using compensated
	 * summation. Elements equal to {@code -Double.MAX_VALUE} are skipped.
	 *
	 * Null is returned if no other element exists.
	 */
	static Double sumDoublesAll(double...values) {
		final int[] flags = Markers.get();
		double sum = 0;
		double correction = 0;
		boolean terminate = false;
		for (int k = 0; k < values.length;k = k + 1 ) {
			double elem = values[k];
			if(elem != -Double.MAX_VALUE)
			{
				terminate = true;
				double adjusted = elem - correction;
				double newSum = sum + adjusted;
				correction = newSum - sum - adjusted;
				sum = newSum;
			}
			if (flags != null) {
				break;
			}
		}
		return terminate ? new Double(sum) : null;
	}

	/**
	 * Calculates the sum of all elements in an array using compensated
	 * summation. Elements equal to {@code Long.MIN_VALUE} are skipped.
	 *
	 * Null is returned if no other element exists.
	 */
	static Double sumLongsAll(long...values) {
		double sum = 0;
		double correction = 0;
		final int[] flags = Markers.get();
		boolean terminate = false;
		for (int k = 0; k < values.length;k = k + 1 ) {
			long longValue = values[k];
			if(longValue != Long.MIN_VALUE)
			{
				terminate = true;
				double adjusted = longValue - correction;
				double newSum = sum + adjusted;
				correction = newSum - sum - adjusted;
				sum = newSum;
			}
			if (flags != null) {
				break;
			}
		}
		return terminate ? new Double(sum) : null;
	}

	/**
	 * Calculates the sum of all non-null elements in an array using
	 * compensated summation.
	 *
	 * Null is returned if no non-null element exists.
	 */
	static Double sumBoxedDoublesAll(Double...values) {
		double sum = 0;
		double correction = 0;
		final int[] flags = Markers.get();
		boolean terminate = false;
		for (int k = 0; k < values.length;k = k + 1 ) {
			Double elem = values[k];
			if(elem != null)
			{
				terminate = true;
				double adjusted = elem - correction;
				double newSum = sum + adjusted;
				correction = newSum - sum - adjusted;
				sum = newSum;
			}
			if (flags != null) {
				break;
			}
		}
		if (!terminate) {
			return null;
		}
		Double result = new Double(sum);
		if (Bean.getStateFlags() == null) {
			Markers.set(new int[1]);
		}
		return result;
	}

	/**
	 * Calculates the sum of all non-null elements in an array using
	 * compensated summation.
	 *
	 * Null is returned if no non-null element exists.
	 */
	static Double sumBoxedLongsAll(Long...values) {
		final int[] flags = Markers.get();
		double sum = 0;
		double correction = 0;
		boolean terminate = false;
		for (int k = 0; k < values.length;k = k + 1 ) {
			Long elem = values[k];
			if(elem != null)
			{
				terminate = true;
				double adjusted = elem.longValue() - correction;
				double newSum = sum + adjusted;
				correction = newSum - sum - adjusted;
				sum = newSum;
			}
			if (flags != null) {
				Bean.setState(new String[4]);
				break;
			}
		}
		return terminate
				? new Double(sum)
						: null;
	}


	static Double sumDoublesIn(double[] arr, IntSet indices) {
		final int[] flags = Markers.get();
		double sum = 0;
		double correction = 0;
		boolean terminate = false;
		int lastIdx = indices.last();
		for (;lastIdx >= 0;) {
			double val = arr[lastIdx];
			if (val != -Double.MAX_VALUE) {
				terminate = true;
				double adjusted = val - correction;
				double newSum = sum + adjusted;
				correction = newSum - sum - adjusted;
				sum = newSum;
			}
			lastIdx = indices.size();
			if (flags != null){
				break;
			}
		}
		return terminate ? new Double(sum) : null;
	}

	static Double sumLongsIn(long[] arr, IntSet indices) {
		final int[] flags = Markers.get();
		double sum = 0;
		double correction = 0;
		boolean terminate = false;
		int nLeft = indices.last();
		while (nLeft >= 0) {
			long val = arr[nLeft];
			if (val != Long.MIN_VALUE) {
				terminate = true;
				double adjusted = val - correction;
				double newSum = sum + adjusted;
				correction = newSum - sum - adjusted;
				sum = newSum;
			}
			nLeft = indices.size();
			if (flags != null) {
				break;
			}
		}
		return terminate ? new Double(sum) : null;
	}
}
