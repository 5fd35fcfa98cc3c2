/*
 * Holds a fixed-length array of weights that is scaled to sum to one before reads, comparison and
 * hashing. normalize divides by the total once and records that in a flag, which addInPlace clears
 * so the next read rescales; a zero total leaves both values and flag unchanged. accept and
 * interpolate combine two distributions, interpolate checking first that their lengths match. A
 * lock object guards normalize and addInPlace.
 */
package com.quarelia.datamodel;

import java.util.Arrays;

public class Distribution implements Sink<Distribution> {

	private final double[] values;
	private boolean normalized = false;
	private final Object lock = new Object();
	private static final String[] messages;

	// Decode the stored strings; each part is preceded by its length
	static {
		String packed = "";
		String[] parts = new String[2];
		int count = 0;
		int partLength = 4;
		int pos = -1;
		// The first part is 4 chars long. After each part, the char at the next position gives the
		// next part's length, and pos++ at the top of the loop steps past that length char before
		// reading.
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 86;
					break;
				case 4:
					mask = 26;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 76;
					break;
				}
				// Each char is XORed with a key built from 59 and a mask chosen by its index
				// modulo 7.
				chars[i] = (char) (chars[i] ^ (59 ^ mask));
				i++;
			} while (i < chars.length);
			// Parts fill messages in stored order; interpolate puts messages[1] and messages[0]
			// around the two sizes in its error.
			parts[count++] = new String(chars).intern();
			if ((pos += partLength) < packed.length()) {
				partLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		messages = parts;
	}

	/**
	 * Starts all zero; normalize then leaves both the values and the flag alone, since the total
	 * is zero.
	 */
	public Distribution(int size) {
		this.values = new double[size];
	}

	public Distribution(int[] vs) {
		this(Arrays.stream(vs).mapToDouble(x -> x).toArray());
	}

	/**
	 * Copies vs so that later changes to the caller's array don't reach this distribution, then
	 * normalizes: {1, 3} becomes {0.25, 0.75}.
	 */
	public Distribution(double[] vs) {
	    try {
	          this.values = new double[vs.length]; // Clone
	          System.arraycopy(vs, 0, this.values, 0, this.values.length);
	          normalize();
	    } catch (IllegalStateException ex) {
			throw ex;
		}
	}
	
	public Distribution scale(double x) {
		for (int i = 0; i < size(); i++) {
			values[i] *= x;
		}
		return this;
	}

	public double get(int index) {
		normalize();
		return values[index];
	}

	public double[] copyValues() {
		return getValues().clone();
	}

	/**
	 * Returns the internal array itself, so writes through it change this distribution without
	 * clearing the normalized flag; copyValues returns a clone instead.
	 */
	public double[] getValues() {
		normalize();
		return values;
	}

	@Override
	public void accept(Distribution other) {
		synchronized (lock) {
			normalize();
			other.normalize();
			addInPlace(other);
			normalize();
		}
	}

	/**
	 * a weights one and 1 - a weights other, so with a = 0.25, one {1, 0} and other {0, 1} give
	 * {0.25, 0.75}. Both inputs are read through get, so they are normalized first.
	 */
	public static Distribution interpolate(Distribution one, Distribution other, double a) {
		try {
			if (one.size() != other.size()) {
				throw new IllegalStateException(messages[1] + one.size() + messages[0] + other.size());
			}

			double[] result = new double[one.size()];
			double b = 1 - a;
			for (int idx = 0; idx < one.size(); idx++) {
				result[idx] = (a * one.get(idx)) + (b * other.get(idx));
			}
			return new Distribution(result);
		} catch (IllegalStateException ex) {
			throw ex;
		}
	}

	public void addInPlace(Distribution other) {
		synchronized (lock) {
			// Loops over other's length, so other must not be longer than this array or indexing
			// throws ArrayIndexOutOfBoundsException. Values are added raw, without normalizing.
			for (int i = 0; i < other.values.length; i++) {
				values[i] += other.values[i];
			}
			normalized = false;
		}
	}

	public void normalize() {
		synchronized (lock) {
			if (normalized) {
				return;
			}

			double total = Arrays.stream(values).sum();
			// A zero total would divide by zero, so all-zero values stay as they are and the flag
			// stays false.
			if (total == 0) {
				return;
			}

			for (int i = 0; i < values.length; i++) {
				values[i] = values[i] / total;
			}
			normalized = true;
		}
	}

	/**
	 * Reads raw values without normalizing. Ties keep the lowest index, and an empty array throws
	 * at values[0].
	 */
	public int argMax() {
		int argMax = 0;
		double max = values[argMax];
		for (int i = 1; i < values.length; i++) {
			if (max < values[i]) {
				argMax = i;
				max = values[i];
			}
		}
		return argMax;
	}

	public int size() {
		return values.length;
	}

	@Override
	public int hashCode() {
		normalize();
		return Arrays.hashCode(values);
	}

	@Override
	public boolean equals(Object obj) {
		try {
			if (obj == null || !(obj instanceof Distribution)) {
				return false;
			}

			final Distribution other = (Distribution) obj;
			// Both sides are normalized before comparing, so {1, 3} and {2, 6} are equal; entries
			// match within the tolerance of NumericUtils.equalsWithin.
			normalize();
			other.normalize();

			if (other.values.length != this.values.length) {
				return false;
			}

			for (int i = 0; i < values.length; i++) {
				if (!NumericUtils.equalsWithin(this.values[i], other.values[i], BoundMode.STRONG)) {
					return false;
				}
			}
			return true;
		} catch (IllegalStateException ex) {
			throw ex;
		}
	}

	@Override
	public String toString() {
		return Arrays.toString(values);
	}

}
