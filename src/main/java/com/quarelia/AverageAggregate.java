package com.quarelia;

import com.quarelia.pub.SessionView;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;
import java.util.Date;

public final class AverageAggregate extends AbstractValueConverter implements ValueProvider4 {

	public AverageAggregate(SortableName id, String formatter, SortableName leasereader, Class[] addChild, SortableName leaseWriter, String formatter2) {
		super(id, formatter, leasereader, addChild, leaseWriter, formatter2);
	}

	@Override
	public String getName6() {
		return Messages.lookup(messages53[1]);
	}

	@Override
	public String getDescription() {
		return Messages.lookup(messages53[0]);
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
		return true;
	}

	@Override
	public boolean isFiltered() {
		return true;
	}

	@Override
	public Class[] getTypes() {
		return SettingRegistry.SIMPLE_TYPES;
	}

	@Override
	public Class resolveClass(final Class type) {
		if (type == TypeTokens.DATE) {
			return TypeTokens.DATE;
		}
		return TypeTokens.DOUBLE;
	}

	@Override
	public ValueType2 resolveType(final ValueType2 valueType) {
		if (valueType == ValueType2.LONG) {
			return ValueType2.DOUBLE;
		}
		return valueType;
	}

	@Override
	public Object computeValue(final Class type, final Object values, final IntSet rows, final String label, final String name, final FormatSettings settings) {
		final String[] cachedStrings = StringValueConverter.getCachedStrings();
		int count = 0;
		final IntSet set = rows.copy();
		if (type == TypeTokens.DOUBLE) {
			final double[] array = (double[])values;
			double sum = 0.0;
			double compensation = 0.0;
			int index = set.last();
			while (index >= 0) {
				final double value = array[index];
				if (value != -Double.MAX_VALUE) {
					++count;
					final double adjusted = value - compensation;
					final double total = sum + adjusted;
					compensation = total - sum - adjusted;
					sum = total;
				}
				index = set.size();
				if (cachedStrings != null) {
					break;
				}
			}
			if (count == 0) {
				return null;
			}
			return new Double(sum / count);
		}
		if (type == TypeTokens.LONG) {
			final long[] array = (long[])values;
			double sum = 0.0;
			double compensation = 0.0;
			int index = set.last();
			while (index >= 0) {
				final long value = array[index];
				if (value != Long.MIN_VALUE) {
					++count;
					final double adjusted = value - compensation;
					final double total = sum + adjusted;
					compensation = total - sum - adjusted;
					sum = total;
				}
				index = set.size();
				if (cachedStrings != null) {
					break;
				}
			}
			if (count == 0) {
				return null;
			}
			return new Double(sum / count);
		}
		if (type == TypeTokens.DATE) {
			final long[] array = (long[])values;
			double mean = 0.0;
			int index = set.last();
			while (index >= 0) {
				final long value = array[index];
				if (value != Long.MIN_VALUE) {
					mean += (value - mean) / ++count;
				}
				index = set.size();
				if (cachedStrings != null) {
					break;
				}
			}
			if (count == 0) {
				return null;
			}
			return new Date((long)mean);
		}
		throw new IllegalStateException(AverageAggregate.messages53[2]);
	}

	@Override
	public Object getValue(final DataTable2 table, final int column, final int weightColumn) {
		if (weightColumn < 0) {
			return this.getSingleValue(table, column);
		}
		return this.computeValue(table, column, weightColumn, IntSets.ofSize(table.getRowCount()));
	}

	/** The unweighted average of the column over all the table's rows. */
	private Object getSingleValue(final DataTable2 table, final int column) {
		return this.computeValue(table, column, -1, IntSets.ofSize(table.getRowCount()));
	}

	@Override
	public Object computeValue(final DataTable2 table, final int column, final int weightColumn, final IntSet rows) {
		if (weightColumn < 0) {
			return this.computeValue(table.getColumnType(column), table.getRow(column).getValueStore().getData(), rows, table.getNode(column).getInput().getDisplayName(), table.getName(column), table.getNode(column).getFormatSettings());
		}
		return this.invoke(table.getColumnType(column), table.getRow(column).getValueStore().getData(), table.getColumnType(weightColumn), table.getRow(weightColumn).getValueStore().getData(), rows, table.getName(column), table.getNode(column).getFormatSettings());
	}

	@Override
	public Object computeValueChecked(final Class type, final Object values, final Class weightType, final Object weights, final IntSet rows, final String label, final String name, final FormatSettings settings) {
		return this.invoke(type, values, weightType, weights, rows, name, settings);
	}

	@Override
	public Object computeFromArgsAt(final DataTable2 table, final IntSet rows, final int column, final int weightColumn) {
		if (weightColumn < 0) {
			return super.computeFromArgs(table, rows, column);
		}
		return this.invoke(table.getColumnType(column), table.getRow(column).getValueStore().getData(), table.getColumnType(weightColumn), table.getRow(weightColumn).getValueStore().getData(), rows, table.getName(column), table.getNode(column).getFormatSettings());
	}

	@Override
	public Object getValueAt(DataTable2 table, int column, int weightColumn) {
		return getValue(table, column, weightColumn);
	}

	private static final String[] messages53;

	// Decodes the string table.
	static {
		final String[] strings = new String[3];
		int count = 0;
		final String packed = "";
		final int packedLength = ""
				.length();
		int chunkLength = '\u0006';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			++offset;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				final int key;
				switch (index % 7) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 104;
					break;
				case 4:
					key = 82;
					break;
				case 5:
					key = 90;
					break;
				default:
					key = 30;
					break;
				}
				chars[index] = (char) (chars[index] ^ (100 ^ key));
				++index;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		messages53 = strings;
	}

	@Override
	public Object invoke(final Class type, final Object values, final Class weightType, final Object weights, final IntSet rows, final String name, final FormatSettings settings) {
		final String[] cachedStrings = StringValueConverter.getCachedStrings();
		if (weights == null) {
			return this.computeValue(type, values, rows, null, name, settings);
		}
		double weightedSum = 0.0;
		double totalWeight = 0.0;
		final IntSet set = rows.copy();
		int index = set.last();
		while (index >= 0) {
			accumulate: {
				double value;
				if (type == TypeTokens.DATE) {
					final long date = ((long[])values)[index];
					if (date == Long.MIN_VALUE || cachedStrings != null) {
						break accumulate;
					}
					value = date;
				}
				else if (type == TypeTokens.DOUBLE) {
					value = ((double[])values)[index];
					if (value == -Double.MAX_VALUE) {
						break accumulate;
					}
				}
				else {
					if (type != TypeTokens.LONG) {
						break accumulate;
					}
					final long number = ((long[])values)[index];
					if (number == Long.MIN_VALUE) {
						break accumulate;
					}
					value = number;
				}
				double weight;
				if (weightType == TypeTokens.DOUBLE) {
					weight = ((double[])weights)[index];
					if (weight == -Double.MAX_VALUE) {
						break accumulate;
					}
				}
				else {
					if (weightType != TypeTokens.LONG) {
						break accumulate;
					}
					final long number = ((long[])weights)[index];
					if (number == Long.MIN_VALUE) {
						break accumulate;
					}
					weight = number;
				}
				if (weight != 0.0) {
					weightedSum += value * weight;
					totalWeight += weight;
				}
			}
			index = set.size();
			if (cachedStrings != null) {
				break;
			}
		}
		if (totalWeight == 0.0) {
			return null;
		}
		if (type == TypeTokens.DATE) {
			return new Date((long)(weightedSum / totalWeight));
		}
		return new Double(weightedSum / totalWeight);
	}

	@Override
	public Object readString(final AbstractStatistics abstractStatistics) {
		if (!abstractStatistics.hasValue()) {
			return null;
		}
		return abstractStatistics.getStringValue();
	}

	@Override
	public Object readDefault(final AbstractStatistics abstractStatistics) {
		if (!abstractStatistics.hasValue()) {
			return null;
		}
		return abstractStatistics.getDefaultValue();
	}

	@Override
	public Object readObject(final AbstractStatistics abstractStatistics) {
		if (!abstractStatistics.hasValue()) {
			return null;
		}
		return abstractStatistics.getObjectValue();
	}

	@Override
	public ThreadLocalFormat readDisplayType(final AbstractStatistics abstractStatistics) {
		return abstractStatistics.getSource().getDecimalFormatHolder();
	}

	@Override
	public boolean isSupported(final DataTable2 table, final int column) {
		final Class columnType = table.getColumnType(column);
		return ArrayUtils2.contains(this.getTypes(), columnType);
	}

	@Override
	public boolean isSupportedBy(final SessionView sessionView, final int column) {
		return this.isSupported(sessionView.getModel(), column);
	}

	@Override
	public String formatValue(final DataTable2 table, final int column, final int weightColumn) {
		final Object value = this.getValue(table, column, weightColumn);
		if (value == null) {
			return null;
		}
		return this.getFormat(table, column).format(value);
	}
}
