/*
 * Reads double column values from an array fetched once in load, instead of asking the table for
 * each row, and keeps the parent's statistics and no-value mapping.
 */
package com.quarelia;

class DoubleArrayFieldMapper extends DoubleFieldMapper {

    private double[] values;

    DoubleArrayFieldMapper(DataTable2 dataSource, int column) {
        super(dataSource, column);
    }

    @Override // com.quarelia.DoubleFieldMapper, com.quarelia.ValueMapper2
    public void load() {
        super.load();
        this.values = this.dataSource.getColumn(this.column).getDoubleValues();
    }

    /**
     * Ignores the dataSource argument and indexes the cached array, so load must have run first.
     * -Double.MAX_VALUE becomes -Float.MAX_VALUE, the float that toNumber turns into null.
     */
    @Override // com.quarelia.DoubleFieldMapper, com.quarelia.ValueMapper2
    public float readValue(DataTable2 dataSource, int row) {
        double d = this.values[row];
        if (d == -1.7976931348623157E308) {
            return -3.4028235E38f;
        }
        return (float) d;
    }
}
