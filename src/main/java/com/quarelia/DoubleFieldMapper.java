/*
 * Maps a double column of a DataTable2 to float values for display, and back again.
 * -Double.MAX_VALUE in the table and -Float.MAX_VALUE as a float both mean no value, which is null
 * as a Number; each conversion here keeps that pairing in both directions. load fetches the
 * column's statistics, which toKey, getMin, getMax and readAll then use, so load must run before
 * them.
 */
package com.quarelia;

import com.quarelia.util.ThemeColor;
import com.quarelia.util.TypeTokens;

class DoubleFieldMapper extends ValueMapper2<Number> {

    private DescriptiveStatistics statistics;

    DoubleFieldMapper(DataTable2 dataSource, int column) {
        super(dataSource, column);
    }

    @Override // com.quarelia.ValueMapper2
    public Class getKey() {
        return TypeTokens.DOUBLE;
    }

    @Override // com.quarelia.ValueMapper2
    public void load() {
        this.statistics = this.dataSource.getDoubleStatistics(this.column);
    }

    @Override // com.quarelia.ValueMapper2
    public float readValue(DataTable2 dataSource, int row) {
        double da = dataSource.getDouble(this.column, row);
        // Other doubles are narrowed to float, so they lose precision, and magnitudes beyond the
        // float range become infinities.
        return da == -1.7976931348623157E308 ? -3.4028235E38f : (float) da;
    }

    /**
     * The colour comes from the statistics for the value as a Number, so the no-value float is
     * looked up as null.
     */
    @Override // com.quarelia.ValueMapper2
    public ThemeColor toKey(float da) {
        return this.statistics.lookup(toNumber(da));
    }

    /**
     * Returns null for a read-only table. Otherwise it builds a one-element DoubleArrayValue keyed
     * by the column key and by the row mapped into the base table.
     */
    @Override // com.quarelia.ValueMapper2
    public FieldSpan createRecord(DataTable2 dataSource, int row, float da) {
        if (!dataSource.isEditable()) {
            return null;
        }
        DataTable2 baseTable = dataSource.getBaseTable();
        return new DoubleArrayValue(dataSource.getColumnKey(this.column), baseTable.mapRow(dataSource, row), new double[]{toDouble(da)});
    }

    @Override // com.quarelia.ValueMapper2
    public Number toNumber(float da) {
        if (da == -3.4028235E38f) {
            return null;
        }
        return new Double(da);
    }

    public double toDouble(float da) {
        if (da == -3.4028235E38f) {
            return -1.7976931348623157E308;
        }
        return da;
    }

    @Override // com.quarelia.ValueMapper2
    public float toFloat(Number n) {
        return n == null ? -3.4028235E38f : (float) n.doubleValue();
    }

    /**
     * An empty column reports 0 as both min and max, which ratio then maps to 0 for every value.
     */
    @Override // com.quarelia.ValueMapper2
    public float getMin() {
        return !this.statistics.hasValues() ? 0.0f : (float) this.statistics.getMin();
    }

    @Override // com.quarelia.ValueMapper2
    public float getMax() {
        return !this.statistics.hasValues() ? 0.0f : (float) this.statistics.getMax();
    }

    /**
     * The statistics total is narrowed to float.
     */
    @Override // com.quarelia.ValueMapper2
    public float readAll() {
        return (float) this.statistics.getTotal();
    }

    @Override // com.quarelia.ValueMapper2
    public float getOffset() {
        return 0.0f;
    }
}
