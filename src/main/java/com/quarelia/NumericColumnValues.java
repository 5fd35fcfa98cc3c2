/*
 * Provides items, display values and colours for a numeric column of double, long or date type,
 * drawn from a grouping view. When the view holds a boundaries array, each stamp or indexed result
 * resolves to a bin index. Items then span consecutive boundaries, and the colour comes from the
 * index's share of the bins. Otherwise each stamp's own value builds a single-value item and goes
 * to the layout for colouring. Index -1 and unset stamps both map to an empty selection and the
 * NONE colour. The type field decides which array or stamp subclass is cast, so it must match the
 * view's data.
 */
package com.quarelia;

import com.quarelia.util.TypeTokens;

import java.awt.Color;
import java.text.Format;
import java.util.Date;
import java.util.List;

public class NumericColumnValues extends ColumnValues {

	final NumericGroupingView source;
	/**
	 * Message table filled by the static block; its entries become the text of
	 * IllegalStateExceptions for an unsupported type or mode.
	 */
	private static final String[] strings;
	
	public NumericColumnValues(DataTable2 context, final int type, final NumericGroupingView source) {
		super(context, type, source);
		this.source = source;
	}

	@Override
	protected AbstractCachedBitSet makeItem(final Stamp stamp) {
		// Binned source: locate the stamp's bin and build the boundary interval from it.
		if (source.values != null)
			return makeItem(this.source.indexOf(stamp));
		if (stamp.isUnset())
			return new RowSetSelection(context());
		if (this.type == TypeTokens.DOUBLE) {
			final double value = ((DoubleStamp) stamp).value;
			return new DoubleItem(context(), value);
		}
		if (this.type == TypeTokens.LONG) {
			final long ticks = ((LongStamp) stamp).ticks;
			return new LongInterval(context(), ticks);
		}
		if (this.type == TypeTokens.DATE) {
			final long ticks = ((LongStamp) stamp).ticks;
			// A single date is a range whose start and end are the same tick.
			return new Range(context(), ticks, ticks);
		}
		throw new IllegalStateException(strings[2]);
	}

	@Override
	protected Object getValue(final Stamp stamp) {
		// Values are produced only through the context overload below.
		throw new IllegalStateException();
	}

	@Override
	protected Object getValue(final NodeContext nodeContext, final List<? extends BaseOptions> options, final Class targetClass) {
		final Breakdown breakdown = getPayload().getInner();
		if (!breakdown.includeAll) {
			// A formatter is used only when text is requested; other targets get the raw Double,
			// Long or Date.
			final Format format = targetClass==TypeTokens.TEXT ? getLayout().getStyle(baseFor(getLayout())).getFormat() : null;
			// Binned or histogram-typed sources report the bin's lower boundary rather than a
			// row's own value.
			if (!source.isDirect() && (source.isBinned() || breakdown.useHistogramFieldDataType)) {
				final Object raw = lookupValue(nodeContext);
				return raw==null || format==null ? raw : format.format(raw);
			}
			if (source.isDirect()) {
				final Stamp stamp = stampOf((RowSelection) nodeContext);
				if (stamp.isUnset())
					return null;
				if (type == TypeTokens.DOUBLE) {
					final Object object = ((DoubleStamp) stamp).value;
					return format!=null ? format.format(object) : object;
				}
				if (type == TypeTokens.LONG) {
					final Object object = ((LongStamp) stamp).ticks;
					return format!=null ? format.format(object) : object;
				}
				if (type == TypeTokens.DATE) {
					final Object object = new Date(((LongStamp) stamp).ticks);
					return format!=null ? format.format(object) : object;
				}
			}
		}
		// Reaching here with the histogram data type set, as when includeAll is true, throws
		// instead of falling back to generic formatting.
		if (breakdown.useHistogramFieldDataType)
			throw new IllegalStateException(strings[1]);
		return nodeContext.format(false, true, Integer.MAX_VALUE, options);
	}

	private Object lookupValue(final NodeContext nodeContext) {
		// An indexed result carries its bin index; any other context is taken as a row selection
		// and located through its stamp.
		if (nodeContext instanceof IndexedResult)
			return valueAt(((IndexedResult) nodeContext).index);
		else
			return valueAt(source.indexOf(stampOf((RowSelection) nodeContext)));
	}

	private Object valueAt(final int index) {
		// Index -1 means no bin, so there is no value.
		if (index == -1)
			return null;
		if (type == TypeTokens.DOUBLE) {
			final double[] values = (double[]) source.values;
			return new Double(values[index]);
		}
		if (type == TypeTokens.LONG) {
			final long[] values = (long[]) source.values;
			return new Long(values[index]);
		}
		if (type == TypeTokens.DATE) {
			final long[] values = (long[]) source.values;
			return new Date(values[index]);
		}
		throw new IllegalStateException(strings[0]);
	}

	@Override
	protected AbstractCachedBitSet makeItemFor(final NodeContext nodeContext) {
		if (nodeContext instanceof IndexedResult)
		{
			final int index = ((IndexedResult) nodeContext).index;
			return makeItem(index);
		}
		return super.makeItemFor(nodeContext);
	}

	/**
	 * Builds the item for a bin index; with more than one boundary the bin runs from values[index]
	 * to values[index + 1]. For dates the end is one tick before the next boundary, so boundaries
	 * 0, 100 and 200 with index 1 give Range(100, 199).
	 */
	private AbstractCachedBitSet makeItem(final int index) {
		// Index -1 gives the same empty selection as an unset stamp.
		if (index == -1)
			return new RowSetSelection(context());
		if (type == TypeTokens.DOUBLE) {
			final double[] values = (double[]) source.values;
			if (values.length == 1)
				return new DoubleItem(context(), values[index]);
			else
				return new DoubleItem(context(), values[index], values[index + 1], true);
		}
		if (type == TypeTokens.LONG) {
			final long[] values = (long[]) source.values;
			if (values.length == 1)
				return new LongInterval(context(), values[index]);
			else
				return new LongInterval(context(), values[index], values[index + 1], true);
		}
		if (type == TypeTokens.DATE) {
			final long[] values = (long[]) source.values;
			if (values.length == 1)
				return new Range(context(), values[index], values[index]);
			else
				return new Range(context(), values[index], values[index + 1] - 1);
		}
		throw new IllegalStateException(strings[0]);
	}

	@Override
	protected IndexedItem asValue(final AbstractCachedBitSet node) {
		return (IndexedItem) convert((Object) node);
	}

	@Override
	protected Color getColour(final Stamp stamp) {
		if (source.values != null)
			return colourAt(this.source.indexOf(stamp));
		if (stamp.isUnset())
			return Alignment.NONE.getColour();
		if (this.type == TypeTokens.DOUBLE) {
			final double value = ((DoubleStamp) stamp).value;
			// Unbinned values go straight to the layout's builder with the column's base style.
			return getLayout().withBase(baseFor(getLayout())).withValue(new Double(value)).build();
		}
		if (this.type == TypeTokens.LONG || this.type == TypeTokens.DATE) {
			final long value = ((LongStamp) stamp).ticks;
			return getLayout().withBase(baseFor(getLayout())).withValue(new Long(value)).build();
		}
		throw new IllegalStateException(strings[0]);
	}

	@Override
	public Color getColourFor(final IndexedItem item) {
		// An indexed result's bin index is used directly, skipping the stamp lookup.
		if (item instanceof IndexedResult)
			return colourAt(((IndexedResult) item).index);
		return super.getColourFor(item);
	}

	private Color colourAt(final int index) {
		if (index == -1)
			return Alignment.NONE.getColour();
		if (type == TypeTokens.DOUBLE) {
			// With n boundaries there are n - 1 bins, so last is the highest bin index and
			// fraction runs from 0 to 1. For example, 5 boundaries give last 3, and index 2 gives
			// 0.667. A single bin (last 0) is coloured at 0 rather than dividing by zero.
			final int last = ((double[]) source.values).length - 2;
			final float fraction = last == 0 ? 0f : ((float) index / (float) last);
			return getLayout().getStyle(baseFor(getLayout())).withValue(fraction).build();
		}
		if (type == TypeTokens.LONG || type == TypeTokens.DATE) {
			final int last = ((long[]) source.values).length - 2;
			final float fraction = last == 0 ? 0f : ((float) index / (float) last);
			return getLayout().getStyle(baseFor(getLayout())).withValue(fraction).build();
		}
		throw new IllegalStateException(strings[0]);
	}

	@Override
	protected boolean isNullCell(final Stamp stamp) {
		return stamp.isUnset();
	}
	
	@Override
	protected boolean isIndexed(final NodeContext nodeContext) {
		// Indexed results are never treated as indexed, whatever the superclass decides.
		return !(nodeContext instanceof IndexedResult) && super.isIndexed(nodeContext);
	}

	// Decodes the obfuscated string table.
	static {
		final String[] decoded = new String[3];
		int count = 0;
		final String encoded = "";
		final int encodedLength = ""
				.length();
		char partLength = '\u0011';
		int offset = -1;
		if (encodedLength == 0) strings = decoded; else while (true) {
			offset++;
			final char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				final int key;
				switch (pos % 7) {
				case 0: key = 124; break;
				case 1: key = 50; break;
				case 2: key = 118; break;
				case 3: key = 103; break;
				case 4: key = 97; break;
				case 5: key = 111; break;
				default: key = 86; break;
				}
				chars[pos] = (char) (chars[pos] ^ (21 ^ key));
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
}
