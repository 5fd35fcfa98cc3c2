/*
 * An abstract weighted split candidate tied to one category index. Its value function reads a data
 * point's value at that index and passes it to toResult: null gives MISSING_DATA, and otherwise
 * the subclass's isMatch decides the side through SplitSide.of. Instances order by weight, and a
 * static parameters array is shared by every subclass.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.function.Function;

public abstract class WeightedValue2<T> implements Comparable<WeightedValue2<T>> {

	public WeightedValue2(int index, T value, double weight, DoubleVector minLimit, DoubleVector maxLimit) {
		this.value = value;
		this.index = index;
		// The lambda captures index and calls the overridable toResult for each data point, so
		// subclass overrides of toResult apply.
		valueFunction = v -> toResult(v.values[index]);
		this.weight = weight;
		this.minLimit = minLimit;
		this.maxLimit = maxLimit;
	}

	public static Bean[] getParameters() {
		return parameters;
	}

	public static void setParameters(Bean[] parameters) {
		WeightedValue2.parameters = parameters;
	}

	/**
	 * A single static array shared by all instances and subclasses, reset to null by the static
	 * initializer.
	 */
	private static Bean[] parameters;

	public final int index;
	public final DoubleVector minLimit;
	public final DoubleVector maxLimit;
	public final double weight;

	private final Function<DataPoint, SplitSide> valueFunction;


	protected T value;

	public boolean isExcluded() {
		return false;
	}

	public T getValue() {
		return value;
	}

	public final Function<DataPoint, SplitSide> getValueFunction() {
		return valueFunction;
	}

	/**
	 * Null always maps to MISSING_DATA without consulting isMatch.
	 */
	protected SplitSide toResult(Integer value) {
		boolean match;
		if (value == null) {
			return SplitSide.MISSING_DATA;
		} else {
			match = isMatch(value);
			return SplitSide.of(match);
		}
	}

	protected abstract boolean isMatch(int cat);

	public void setValue(T value) {
		this.value = value;
	}

	/**
	 * Sorts ascending by weight; a NaN weight compares equal to every value because both
	 * comparisons are false.
	 */
	@Override
	public int compareTo(WeightedValue2<T> o) {
		if (weight < o.weight) {
			return -1;
		}
		if (weight > o.weight) {
			return 1;
		}
		return 0;
	}

	@Override
	public String toString() {
		return index + strings[2] + minLimit + strings[0] + maxLimit + strings[1] + weight;
	}

	private static final String[] strings;

	private final static int keys[] = { 97, 104, 47, 83, 101, 121, 111 };

	// Decodes the string table
	static {
		String[] strs = new String[3];
		int strc = 0;
		String svcd = "";
		int svlen = svcd.length();
		int offs = 3;
		int pos = -1;
		setParameters(null);
		if (svcd.length() > 0) while (true) {
			pos++;
			String code = svcd.substring(pos, pos + offs);
			strs[strc++] = fillBuffer(code.toCharArray(), 59);
			pos += offs;
			if (pos >= svlen) {
				break;
			}
			offs = svcd.charAt(pos);
		}
		strings = strs;
	}

	private static String fillBuffer(final char[] value, final int seed) {
		for (int i = 0; i < value.length; i++) {
			value[i] = (char) (value[i] ^ (seed ^ keys[i % keys.length]));
		}
		return new String(value).intern();
	}
}
