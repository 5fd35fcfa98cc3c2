/*
 * Checks a running total against optional lower and upper bounds. execute adds each incoming
 * table's column count to total, and combine merges two partial trackers into a fresh one with the
 * summed total. Afterwards, prepare emits one processor row per broken bound, while collectChanges
 * reports through minAction and maxAction. All message texts come from a static string table built
 * at class load, which also sets the static enabled flag to true.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.ValueFormatter;

import java.io.IOException;
import java.util.Set;

public class MinMaxRestriction extends ChangeTracker<SizeValidateDataOptions> {
		
		public MinMaxRestriction(final SizeValidateDataOptions options) {
			super(options);
		}
		
		private long total;
		
		{
			this.total = 0;
		}
		
		@Override
		public ChangeTracker combine(final ChangeTracker other) {
			// The cast throws ClassCastException if other is a different tracker type; neither
			// input is changed, and the result shares this tracker's options.
			final MinMaxRestriction otherSize = (MinMaxRestriction)other;
			final MinMaxRestriction size = new MinMaxRestriction(this.options);
			size.total = this.total + otherSize.total;
			return size;
		}
		
		@Override
		public void execute(final Position2 position, final DataTable table, final long row, final FormatSettings locale, final Processor processor) throws ProcessingException, IOException {
			this.total += table.getColumnCount();
		}
		
		@Override
		public void prepare(final FormatSettings locale, final Processor processor) throws ProcessingException, IOException {
			// A null minInc means no lower bound; with minInc 10 and a total of 7, a row is
			// emitted.
			if (options.minInc != null && this.total < options.minInc)
				processor.run(new ValuePair2[] { new ValuePair2(ConnectorBase.primaryStringColumn, strings[8]), new ValuePair2(ConnectorBase.secondaryStringColumn, new StringBuilder().append(strings[9]).append(options.minInc).append("").toString()), new ValuePair2(ConnectorBase.quaternaryStringColumn, this.formatTotal(locale)) });
			// The upper check is strict: with maxInc 100, a total of 100 returns here and a total
			// of 101 emits a row.
			if (options.maxInc == null || this.total <= options.maxInc)
				return;
			processor.run(new ValuePair2[] { new ValuePair2(ConnectorBase.primaryStringColumn, strings[3]), new ValuePair2(ConnectorBase.secondaryStringColumn, new StringBuilder().append(strings[5]).append(options.maxInc).append("").toString()), new ValuePair2(ConnectorBase.quaternaryStringColumn, this.formatTotal(locale)) });
		}
		
		@Override
		public void collectChanges(final boolean complete, final Set<String> first, final Set<String> second, final Set<String> third, final FormatSettings locale) {
			// Nothing is reported unless at least one of the two actions is enabled.
			if (!options.minAction.isEnabled() && !options.maxAction.isEnabled())
				return;
			// The minimum is judged only when complete, since execute only adds to total and a low
			// partial count may still rise. An excess over the maximum is already final, so the
			// check below runs either way, and complete only picks which message pair is used.
			if (complete && options.minInc != null && this.total < options.minInc && options.minAction.isEnabled())
				options.minAction.report(new StringBuilder().append(Messages.text(strings[4])).append(" ").append(Messages.format(strings[6], new Object[] { options.minInc, this.formatTotal(locale) })).toString(), false, complete, first, second, third);
			if (options.maxInc != null && this.total > options.maxInc && options.maxAction.isEnabled())
				options.maxAction.report(complete ? new StringBuilder().append(Messages.text(strings[7])).append(" ").append(Messages.format(strings[1], new Object[] { options.maxInc, this.formatTotal(locale) })).toString() : new StringBuilder().append(Messages.text(strings[2])).append(" ").append(Messages.format(strings[0], new Object[] { options.maxInc, this.formatTotal(locale) })).toString(), false, complete, first, second, third);
		}
		
		private String formatTotal(final FormatSettings locale) {
			return ValueFormatter.format7(Long.valueOf(this.total), false, locale);
		}
		
		@Override
		public boolean hasChanges() {
			// True once any counted table had at least one column.
			return this.total > 0;
		}

		public static void setEnabled(final boolean enabled) {
			MinMaxRestriction.enabled = enabled;
		}

		public static boolean isEnabled() {
			return enabled;
		}
		
		public static boolean isDisabled() {
			return !isEnabled();
		}

		private static boolean enabled;
		
		// Decodes the obfuscated string table.
		private static String[] decodeStrings()
		{
			final String[] decoded = new String[10];
			int count = 0;
			String packed = "";
			int packedLength = packed.length();
			// Building the table switches the static enabled flag on as a side effect.
			setEnabled(true);
			char chunkLength = '+';
			int offset = -1;
			int seed = 73;
			boolean secondPart = false;
			// Each packed string holds chunks whose length is given by the char just before each
			// one, with the first length preset. Every char is XORed with seed XOR a key cycling
			// with period 7. After the first string ends, the loop restarts once on a second
			// string with its own seed and first length.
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
						key = 74;
						break;
					case 1:
						key = 91;
						break;
					case 2:
						key = 124;
						break;
					case 3:
						key = 38;
						break;
					case 4:
						key = 79;
						break;
					case 5:
						key = 66;
						break;
					default:
						key = 70;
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
				chunkLength = '\u0010';
				offset = -1;
				seed = 98;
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
