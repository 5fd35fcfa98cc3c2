package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;

public final class PercentileAggregate extends AbstractAttribute {

	private final double percentile;

	public PercentileAggregate(final SortableName leasereader, final String formatter, final SortableName addNumber, final String addDb, final double percentile) {
		super(leasereader, formatter, addNumber, addDb);
		if (percentile < 0.0 || percentile > 100.0) {
			throw new IllegalArgumentException(PercentileAggregate.messages54[2] + percentile + PercentileAggregate.messages54[4]);
		}
		this.percentile = percentile;
	}

	@Override
	public String getTitle() {
		return Messages.lookup(PercentileAggregate.messages54[0]);
	}

	@Override
	public Class[] getDefaultClasses() {
		return SettingRegistry.MEDIUM_TYPES;
	}

	@Override
	public boolean supportsRange() {
		return true;
	}

	@Override
	public boolean isComparable() {
		return true;
	}

	@Override
	public boolean isAggregable() {
		return true;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean isClassAssignable(final DataTable2 table, final int column, final boolean b) {
		return table.isEmptyAt(column);
	}

	@Override
	public Class resolveClass(final Class type) {
		return type;
	}

	@Override
	public ValueType2 resolveType(final ValueType2 valueType) {
		return valueType;
	}

	@Override
	public Object readValue(final DataTable2 table, final int column, final boolean b) {
		final int rowCount = table.getRowCount();
		final AbstractNode row = table.getRow(column);
		final Class type = row.getType();
		final Integer index = percentileIndex(rowCount, row.getOrCreateBinding().getEmptyCount(), this.percentile);
		if (index == null) {
			return null;
		}
		if (type == TypeTokens.LONG) {
			return DataTable2.toLong(row.getLongValues()[index.intValue()]);
		}
		if (type == TypeTokens.DOUBLE) {
			return DataTable2.toDouble(row.getDoubleValues()[index.intValue()]);
		}
		if (type == TypeTokens.DATE) {
			return DataTable2.toDate(row.getDateValues()[index.intValue()]);
		}
		throw new IllegalStateException(PercentileAggregate.messages54[1] + type + PercentileAggregate.messages54[3]);
	}

	@Override
	public Object computeValue(final Class type, final Object values, final IntSet rows, final String label, final String name, final FormatSettings settings) {
		return this.computeWithContext(type, values, rows, label, settings);
	}

	@Override
	public Object getAggregateValue(final DataTable2 table, final int column) {
		table.getColumn(column).onAttach();
		return this.getRawValue(table, column);
	}

	@Override
	public Object getRawValue(final DataTable2 table, final int column) {
		return table.getColumn(column).getBinding();
	}

	@Override
	public ThreadLocalFormat getFormatter(final DataTable2 table, final int column) {
		return table.getNode(column).getParentBinding();
	}

	private static final String[] messages54;

	// Decodes the string table, which is packed into two parts.
	static {
		final String[] strings = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		int chunkLength = '\u0018';
		int offset = -1;
		int seed = 47;
		boolean lastPart = false;
		if (packedLength > 0) while (true) {
			++offset;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				final int key;
				switch (index % 7) {
				case 0:
					key = 10;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 13;
					break;
				case 4:
					key = 47;
					break;
				case 5:
					key = 115;
					break;
				default:
					key = 91;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				++index;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = ""
					.length();
			chunkLength = '\u000f';
			offset = -1;
			seed = 41;
			lastPart = true;
		}
		messages54 = strings;
	}

	public static Integer percentileIndex(final int total, final int skipped, final double percentile) {
		assert percentile >= 0.0D && percentile <= 100.0D;
		assert skipped >= 0;
		assert total >= 0;
		assert total >= skipped;
		final int available = total - skipped;
		if (available == 0) {
			return null;
		}
		return total + skipped - (int)(total + 0.5 - (available - 1) * (percentile / 100.0));
	}
}
