/*
 * Turns one numeric input into a 0/1 indicator for equality with a fixed target. collectValues
 * picks the entry at the source's depth from a row and hands it to collectValue, which appends the
 * indicator to dest and, when record is set, also to the Statistics. withPosition, withField and
 * copy each return a new filter that keeps the same stats and key, so values recorded through any
 * of them accumulate in one object.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.StateFlags;
import com.quarelia.dm.EqualsTokenSpec;
import com.quarelia.dm.Statistics;

import java.util.List;

public class NumericEqualsFilter extends Limit<EqualsTokenSpec> implements Collector2<EqualsTokenSpec> {
		
		public final long target;
		
		public NumericEqualsFilter(final EqualsTokenSpec source, final long target) {
			super(source);
			this.target = target;
		}
		
		protected NumericEqualsFilter(final EqualsTokenSpec source, final long target, final int position, final Statistics<Number> stats, final int key) {
			super(source, position, stats, key);
			this.target = target;
		}
		
		@Override
		public void collectValues(final List<Double> dest, final List<Number> values, final boolean record) {
			// Throws IndexOutOfBoundsException when the row has no entry at source.depth.
			this.collectValue(dest, values.get(source.depth), record);
		}
		
		@Override
		public void collectValue(final List<Double> dest, final Number value, final boolean record) {
			// The value is truncated by intValue before comparing: with target 3, both 3 and 3.9
			// give 1.0, while 4 gives 0.0.
			final double d = value.intValue() == target ? 1 : 0;
			if (record)
				this.stats.add(Double.valueOf(d));
			dest.add(d);
			if (StateFlags.getFlags() == null)
				Limit.setBuffer(new int[5]);
		}
		
		@Override
		public NumericEqualsFilter withPosition(final int position) {
			return new NumericEqualsFilter(this.source, this.target, position, this.stats, this.key);
		}
		
		@Override
		public NumericEqualsFilter withField(final EqualsTokenSpec newColumn) {
			return new NumericEqualsFilter(newColumn, this.target, this.position, this.stats, this.key);
		}

		@Override
		public NumericEqualsFilter copy() {
			return new NumericEqualsFilter(this.source, this.target, this.position, this.stats, this.key);
		}
		
		@Override
		public String toString() {
			// Text pieces from the string table surround the source, the target, the source's
			// token for the target, and the position.
			return new StringBuilder().append(strings[0]).append(this.source).append(strings[1]).append(this.target).append(strings[3]).append(this.source.getToken(Long.valueOf(this.target))).append(strings[2]).append(this.position).toString();
		}

		@Override
		public boolean isConstant() {
			return false;
		}

		@Override
		public String getLabel() {
			return source.name + " " + source.getToken(Long.valueOf(target));
		}
		
		@Override
		public double getMax() {
			// Both bounds are taken from the source for the target: valueAt here, and levelAt in
			// getMin.
			return source.valueAt(target);
		}
		
		@Override
		public double getMin() {
			return source.levelAt(target);
		}
		
		

		// Decodes the obfuscated string table.
		private static String[] decodeStrings()
		{
			final String[] decoded = new String[4];
			int count = 0;
			String packed = "";
			int packedLength = packed.length();
			char chunkLength = '\u001b';
			int offset = -1;
			int seed = 85;
			boolean secondPart = false;
			// Uses the same chunked XOR scheme as the other tables: chunk lengths are read from
			// the packed text, and a period-7 key is combined with a per-part seed. The two parts
			// fill at most four entries.
			if (packed.length() > 0) while (true)
			{
				offset++;
				final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
				int index = 0;
				do
				{
					int key;
					switch (index % 7)
					{
					case 0:
						key = 25;
						break;
					case 1:
						key = 32;
						break;
					case 2:
						key = 90;
						break;
					case 3:
						key = 87;
						break;
					case 4:
						key = 44;
						break;
					case 5:
						key = 38;
						break;
					default:
						key = 3;
						break;
					}
					chars[index] = (char) (chars[index] ^ (seed ^ key));
					index++;
				}
				while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				if ((offset += chunkLength) < packedLength)
				{
					chunkLength = packed.charAt(offset);
					continue;
				}
				if (secondPart)
					break;
				packed = "";
				packedLength = packed.length();
				chunkLength = '\b';
				offset = -1;
				seed = 34;
				secondPart = true;
			}
			return decoded;
		}
		
		private static final String[] strings;
		
		
		static
		{
			strings = decodeStrings();
		}
		
	}
