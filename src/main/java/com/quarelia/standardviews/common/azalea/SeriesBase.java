/*
 * Computes a statistics function over one column of a table for the row positions of an item,
 * optionally weighted by a second column. A numeric result is then clipped to its negative or
 * positive part and made absolute as configured. Non-numeric results pass through unchanged. A
 * per-thread number formatter comes from the format options. Equality and the hash cover the
 * table, column, weight column, function, sign settings and format options.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractNode;
import com.quarelia.DataTable2;
import com.quarelia.NumberFormatSpec;
import com.quarelia.PosNegType;
import com.quarelia.util.HashUtils;
import com.quarelia.util.IntSet;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.ValueUtils;

import java.text.NumberFormat;

/**
 * Calculates a statistics function over one field of a table, for the rows of an item.
 */
public class SeriesBase extends CachedValueCalculator {

	private final DataTable2 table;
	/** The field (column) that this calculator works over. */
	public final int seriesIndex;
	/** The node of that field (its name is shown beside the value). */
	public final AbstractNode field;
	private final AbstractAttribute function;
	private final int weightNo;
	private final boolean absValue;
	private final PosNegType posNegType;
	private final NumberFormatSpec formatOptions;
	private final ThreadLocalFormat<NumberFormat> formatHolder;

	SeriesBase(DataTable2 table, int fieldNo, AbstractAttribute function, int weightNo,
			boolean absValue, PosNegType posNegType, NumberFormatSpec formatOptions) {
		// A null spec is replaced by a default one, so formatOptions and formatHolder are never
		// null.
		if (formatOptions == null) {
			formatOptions = new NumberFormatSpec();
		}
		this.table = table;
		this.seriesIndex = fieldNo;
		this.field = table.getColumn(fieldNo);
		this.function = function;
		this.weightNo = weightNo;
		this.absValue = absValue;
		this.posNegType = posNegType;
		this.formatOptions = formatOptions;
		this.formatHolder = formatOptions.createFormatter();
	}

	@Override
	protected Object computeUncached(Attribute2 atts) {
		IntSet rows = atts.getPositions();
		// A negative weightNo means there is no weight column. Otherwise the function takes the
		// weight values from that column.
		Object value = (weightNo >= 0)
				? function.computeFromArgsAt(table, rows, seriesIndex, weightNo)
				: function.computeFromArgs(table, rows, seriesIndex);
		// keep the sign that the PosNegType asks for, as NumberFormatter.formatValue does
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			// Clipping comes before abs. For d = 5, NEGATIVE gives 0 and POSITIVE gives 5. For d =
			// -3 with absValue set, NEGATIVE gives 3 and POSITIVE gives 0.
			if (posNegType == PosNegType.NEGATIVE)
				d = d < 0.0 ? d : 0d;
			if (posNegType == PosNegType.POSITIVE)
				d = d < 0.0 ? 0d : d;
			if (absValue)
				d = Math.abs(d);
			value = d;
		}
		return value;
	}

	@Override
	public NumberFormat getNumberFormat() {
		return this.formatHolder.get();
	}

	@Override
	public NumberFormatSpec getFormatOptions() {
		return formatOptions;
	}

	@Override
	public int hashCode() {
		int hash = HashUtils.hashObject(23, table);
		hash = HashUtils.hashObject(hash, function);
		hash = HashUtils.hashObject(hash, posNegType);
		hash = HashUtils.hashObject(hash, formatOptions);
		return hash * 31 + seriesIndex * 7 + weightNo + (absValue ? 1 : 0);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SeriesBase)) return false;
		SeriesBase that = (SeriesBase) obj;
		return (this.seriesIndex == that.seriesIndex) && (this.weightNo == that.weightNo)
				&& (this.absValue == that.absValue) && (this.posNegType == that.posNegType)
				&& (this.table == that.table)
				&& ValueUtils.equalObjects(this.function, that.function)
				&& ValueUtils.equalObjects(this.formatOptions, that.formatOptions);
	}
}
