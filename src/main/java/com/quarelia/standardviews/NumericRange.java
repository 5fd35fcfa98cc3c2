package com.quarelia.standardviews;

import com.quarelia.SeeAlso;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.SizeAndTimeFormatter;

import java.text.DecimalFormat;

public class NumericRange extends Measure2 {

	private double min;
	private double max;

	/**
	 * Whether the range was found between two of the given boundaries.
	 */
	private boolean matched;

	private static final String[] STRINGS;

	static {
		final String[] strings = new String[10];
		final int count = decodeBlock("", 24, strings, 0);
		decodeBlock("", 95, strings, count);
		STRINGS = strings;
	}

	// Splits a packed block into length-prefixed chunks and decodes each one into out
	private static int decodeBlock(final String packed, final int key, final String[] out, int count) {
		if (packed.isEmpty()) return count;
		final int length = packed.length();
		int index = 0;
		int chunkLength = 4;
		while (true) {
			out[count++] = decode(packed.substring(index, index + chunkLength), key);
			index += chunkLength;
			if (index >= length) {
				return count;
			}
			chunkLength = packed.charAt(index);
			index++;
		}
	}

	// Each character is XORed with the key and a position-dependent mask
	private static String decode(final String chunk, final int key) {
		final char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			final int mask;
			switch (index % 7) {
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 32;
					break;
				case 5:
					mask = 84;
					break;
				default:
					mask = 112;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	public boolean isMatched() {
		return matched;
	}

	public NumericRange(final AbstractRowSet owner) {
		this(owner, -Double.MAX_VALUE, 0.0);
	}
	public NumericRange(final AbstractRowSet owner, final double value, final double base) {
		this(owner, value, value, base);
	}
	public NumericRange(final AbstractRowSet owner, final double min, final double max, final double base) {
		super(owner, base);
		this.min = min;
		this.max = max;
		data = new Double(min);
		extra = (max==min ? data : new Double(max));
	}
	public NumericRange(final AbstractRowSet owner, final double value, final float granularity, final double base) {
		super(owner, base);
		this.min = Math.floor(value / granularity) * granularity;
		this.max = min + granularity;
		data = new Double(min);
		extra = new Double(max);
	}

	public static NumericRange fromBoundaries(final AbstractRowSet owner, final double value, final double[] boundaries, final double base) {
		if (boundaries == null) {
			// Without boundaries, snap the value to a fixed granularity
			return new NumericRange(owner, value, 0.0001F, base);
		} else {
			for (int i=0; i<boundaries.length-1; i++) {
				double lower = boundaries[i];
				double upper = boundaries[i+1];
				if (lower > upper) {
					final double swap = lower;
					lower = upper;
					upper = swap;
				}
				if (value>=lower && value<upper) {
					final NumericRange range = new NumericRange(owner, lower, upper, base);
					range.matched = true;
					return range;
				}
			}
			throw new ArrayIndexOutOfBoundsException(STRINGS[9]+value+STRINGS[4]+ObjectDescriber.describe(boundaries));
		}
	}

	@Override
	public boolean isValid() {
		if (min==max) {
			// This is a single value range
			return true;
		} else if (owner.isFlagged()) {
			return false;
		} else {
			// Valid if the range spans no more than the owner's granularity
			final double granularity = owner.getGranularity();
			if (max <= min + granularity) {
				return true;
			} else {
				return false;
			}
		}
	}
	@Override
	public boolean accepts(final Measure2 other) {
		if (!(other instanceof NumericRange)) return false;
		if (min != other.getMinValue()) return false;
		if (max != other.getMaxValue()) return false;
		return true;
	}

	@Override
	public double getMinValue() {
		return min;
	}
	@Override
	public double getMaxValue() {
		return max;
	}

	@Override
	public boolean isInclusiveMin() {
		return (min==-Double.MAX_VALUE && max==-Double.MAX_VALUE);
	}

	@Override
	public void add(final Measure2 other) {
		if (value==0) {
			this.min = other.getMinValue();
			this.max = other.getMaxValue();
			this.data = other.getData();
			this.extra = other.getExtra();

		} else {
			this.min = Math.min(this.min, other.getMinValue());
			this.max = Math.max(this.max, other.getMaxValue());
			this.data = minOf((Number)this.data, (Number)other.getData());
			this.extra = maxOf((Number)this.extra, (Number)other.getExtra());
		}
		super.add(other);
	}

	/**
	 * Returns a double within this range corresponding to a position between 0 and value.
	 */
	@Override
	public double convert(final double v) {
		if (min==max) {
			// This is a single value range
			return min;
		} else if (v>=value) {
			// At or past the end, so it's at the range end
			return max;
		} else if (v<=0) {
			return min;
		} else {
			return this.min + (max-min) * v / value;
		}
	}

	/**
	 * Describes the bounds and value of this range.
	 */
	@Override
	public String describeRange() {
		if (min==max) {
			return STRINGS[3] + min+STRINGS[8]+value + "";
		} else {
			return STRINGS[7] + min+STRINGS[5]+max+STRINGS[2]+value + "";
		}
	}


	/**
	 * Tests if a value falls within this range.
	 * @param o the value to test
	 */
	@Override
	public boolean matchesIn(final Object o, final AbstractValueFormatter sorter) {
		if (sorter==null) {
			// Without a sorter, compare numerically
			if (o==null          ) return false;
			if (!(o instanceof Number)) return false;
			// Check that it's actually in range
			if (!(((Number)o).doubleValue() >= min)) return false;
			if (!(((Number)o).doubleValue() <= max)) return false;
			// The value is a valid key (right datatype, in range)
			return true;
		} else {
			if (o==null) return false;
			if (isValid() && sorter.compare(data, o) == 0) {
				// (fast check, if it matches the key value)
				return true;
			} else {
				// Check o with the sorting key data for the min
				// It must be at least this
				int sort = sorter.compare(data,o);
				if (sort > 0) return false;
				// Check o with the sorting key data for the max
				// It must be below this
				sort = sorter.compare(extra,o);
				if (!(sort > 0)) return false;
				// The value is a valid key (in range)
				return true;
			}
		}
	}

	@Override
	@SeeAlso("java.text.DecimalFormat.format(double)")
	public String toString() {
		final String labelString;
		final DecimalFormat format = SizeAndTimeFormatter.getCurrent().getPreciseFormat();
		final String minString = format.format(min);
		final String maxString = format.format(max);
		labelString = STRINGS[1]+minString+STRINGS[6]+maxString+STRINGS[0]+getValue()+"";
		return labelString;
	}


	@Override
	public int compareTo(final Object o) {
		final Measure2 other = (Measure2) o;
		// Compare ranges
		if (other.isInclusiveMax()) {
			return isInclusiveMax() ? 0 : -1;
		}
		if (other.isInclusiveMin()) {
			return isInclusiveMin() ? 0 : 1;
		}
		if (getMinValue() < other.getMinValue()) {
			return -1;
		} else if (getMinValue() > other.getMinValue()) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public boolean isCompatibleWith(final Measure2 other) {
		final NumericRange range = (NumericRange) other;
		return range.min <= max;
	}

	@Override
	public Measure2 coerce(final Object custom) {
		// If this range's min value is among the bounds, return the range made of the two following bounds
		if (custom!=null) {
			double[] bounds = (double[]) custom;
			for (int i=0; i<bounds.length-2; i++) {
				if (bounds[i] == min) {
					return new NumericRange(owner, bounds[i+1], bounds[i+2], 0.0);
				}
			}
		}
		// Otherwise return the next range of the same width
		return new NumericRange(owner, max, 2*max - min, 0.0);
	}

	/**
	 * Returns the min value as a long.
	 */
	@Override
	public long getRangeStart() {
		return (long) min;
	}

	/**
	 * Returns the max value as a long.
	 */
	@Override
	public long getRangeEnd() {
		return (long) max;
	}

}
