/*
 * Accumulates numbers into up to three optional collectors chosen at construction: a
 * RunningMedian, a DoubleSummaryStatistics and a Range2. add passes each value to every enabled
 * collector and skips the disabled ones, and toString joins all three, so a disabled one prints as
 * null. A static Bean array is held apart from instances and is read and replaced through its
 * getter and setter.
 */
package com.quarelia.dm;

import com.quarelia.bean.Bean;
import com.quarelia.datamodel.Range2;
import com.quarelia.datamodel.RunningMedian;
import java.util.DoubleSummaryStatistics;

public class Statistics<Type extends Number> {
	public RunningMedian summary = null;
	public DoubleSummaryStatistics counts = null;
	public Range2<Type> samples = null;
	private static Bean[] sharedBeans = new Bean[4];
	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 9;
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			decoded[count++] = decode(packed.substring(offset, offset + chunkLength).toCharArray());
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		strings = decoded;
	}

	/**
	 * Each flag enables one collector; a disabled one stays null, and add checks for that null.
	 */
	public Statistics(boolean withSummary, boolean withCounts, boolean withSamples) {
		if (withSummary) {
			this.summary = new RunningMedian();
		}

		if (withCounts) {
			this.counts = new DoubleSummaryStatistics();
		}

		if (withSamples) {
			this.samples = new Range2<>();
		}

	}

	public void add(Type number) {
		if (this.summary != null) {
			this.summary.add(number);
		}

		if (this.counts != null) {
			// DoubleSummaryStatistics takes doubles, so a long above 2^53 loses precision here.
			this.counts.accept(number.doubleValue());
		}

		if (this.samples != null) {
			this.samples.include(number);
		}

	}

	@Override
	public String toString() {
		RunningMedian summary = this.summary;
		Range2<Type> samples = this.samples;
		DoubleSummaryStatistics counts = this.counts;
		// Output order is summary, samples and counts, each after its own label from the table.
		return strings[1] + summary + strings[2] + samples + strings[0] + counts;
	}

	public static void setSharedBeans(Bean[] beans) {
		// Stores the caller's reference, which is shared by every instance, and drops the initial
		// four-slot array.
		sharedBeans = beans;
	}

	public static Bean[] getSharedBeans() {
		return sharedBeans;
	}

	/**
	 * Each char is XORed in place with 43 ^ key, where key is picked by index mod 7; for example,
	 * index 7 uses the case-0 key, 62.
	 */
	private static String decode(char[] chars) {
		int index = 0;
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 3;
					break;
				case 4:
					key = 62;
					break;
				case 5:
					key = 77;
					break;
				default:
					key = 21;
					break;
			}
			chars[index] = (char) (chars[index] ^ (43 ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
