/*
 * Presents a workflow column in which source.stateOf sorts each stamp into state 1, 2, 4 or any
 * other value, and every method answers by that state alone. State 1 is the null cell, with an
 * empty selection, the current text and the NONE colour. State 2 gives a positive-range item, one
 * message and the gradient's start colour. State 4 gives the negative range, another message and
 * the end colour. Any other state gives a zero item and the mid colour when one is set.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TypeTokens;

import java.awt.Color;

public class WorkflowValues extends ColumnValues {

	final Workflow source;
	
	public WorkflowValues(final DataTable2 context, final int type, final Workflow source) {
		super(context, type, source);
		this.source = source;
	}

	@Override
	protected AbstractCachedBitSet makeItem(final Stamp stamp) {
		final int state = source.stateOf(stamp);
		if (state == 1) return new RowSetSelection(context());
		if (state == 2) {
			// Only DOUBLE uses DoubleItem; every other type, not just LONG, gets a LongInterval.
			if (type == TypeTokens.DOUBLE) return DoubleItem.ofPositive(context());
			return LongInterval.ofPositive(context());
		}
		if (state == 4) {
			if (type == TypeTokens.DOUBLE) return DoubleItem.ofNegative(context());
			return LongInterval.ofNegative(context());
		}
		if (type == TypeTokens.DOUBLE) return new DoubleItem(context(), 0.0);
		return new LongInterval(context(), 0L);
	}

	@Override
	protected Object getValue(final Stamp stamp) {
		final int state = source.stateOf(stamp);
		// Message keys come from the string table: index 1 for state 2, 0 for state 4 and 2
		// otherwise.
		if (state == 1) return ResourceStrings.getCurrentText();
		if (state == 2) return Messages.getMessage(strings[1]);
		if (state == 4) return Messages.getMessage(strings[0]);
		return Messages.getMessage(strings[2]);
	}

	@Override
	protected Color getColour(final Stamp stamp) {
		final int state = source.stateOf(stamp);
		if (state == 1) {
			{{return Alignment.NONE.getColour();}}
		}
		// Gradient settings are fetched only once state 1 is ruled out.
		final GradientSettings gradient = ComponentFactory2.forLayout(getLayout());
		if (state == 2) {
			{{return gradient.gradStartColour;}}
		}
		if (state == 4) {
			{{return gradient.gradEndColour;}}
		}
		// Without a mid colour, the remaining states fall back to yellow.
		if (gradient.gradMidColourSpecified) {
			{{return gradient.gradMidColour;}}
		}
		{{return Color.yellow;}}
	}

	@Override
	protected IndexedItem asValue(final AbstractCachedBitSet node) {
		return (IndexedItem) convert((Object) node);
	}

	@Override
	protected boolean isNullCell(final Stamp stamp) {
		final int state = source.stateOf(stamp);
		// Matches getValue and getColour, which treat state 1 as the empty case.
		return state == 1;
	}

	// Decodes the obfuscated string table.
	static {
		final String[] decoded = new String[3];
		int count = 0;
		final String encoded = "";
		final int encodedLength = "".length();
		char partLength = '\b';
		int offset = -1;
		if (encodedLength == 0) strings = decoded; else while (true) {
			offset++;
			final char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				final int key;
				switch (pos % 7) {
				case 0: key = 40; break;
				case 1: key = 17; break;
				case 2: key = 95; break;
				case 3: key = 22; break;
				case 4: key = 116; break;
				case 5: key = 61; break;
				default: key = 76; break;
				}
				chars[pos] = (char) (chars[pos] ^ (68 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) >= encodedLength) {
				strings = decoded;
				break;
			}
			partLength = encoded.charAt(offset);
		}
	}
	private static final String[] strings;
}
