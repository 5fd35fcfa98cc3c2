/*
 * Range between two WeightedLong endpoints, compared only through their weight values.
 */
package com.quarelia.datamodel;

import java.util.List;

public class Interval
{

	public Interval(WeightedLong _start, WeightedLong _end)
	{
		this.start = _start;
		this.end = _end;
	}
	public WeightedLong	start;
	public WeightedLong	end;

	/**
	 * Takes the first and last elements as bounds, so the list must hold at least one item in the
	 * intended order; an empty list throws IndexOutOfBoundsException.
	 */
	public void setBounds(List<WeightedLong> longs) {
		start = longs.get(0);
		end = longs.get(longs.size()-1);
	}
	
	public boolean contains(double value)
	{
		// Inclusive at both ends: with weights 1 and 2, both 1.0 and 2.0 are contained.
		return value >= start.weight && value <= end.weight;
	}

	public boolean overlaps(Interval other) {
		// Strict comparisons, so intervals that only touch, such as weights [1,2] and [2,3], do
		// not overlap.
		return start.weight<other.end.weight && end.weight>other.start.weight;
	}

	private final static String separator;

	// Decodes the stored separator text.
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 54;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 33;
					break;
				case 3:
					mask = 55;
					break;
				case 4:
					mask = 126;
					break;
				case 5:
					mask = 27;
					break;
				default:
					mask = 88;
					break;
			}
			chars[i] = (char) (chars[i] ^ (48 ^ mask));
			i++;
		} while (i < chars.length);
		separator = new String(chars).intern();
	}

	public @Override String toString() {
		// Prints start and end inside brackets with the stored separator between them.
		return "["+this.start + separator +this.end+"]";
	}


}
