/*
 * Backs the bucket grid with a QueryResult2. Its column count is the total the field offsets must
 * reach, its row count is the grid's row count, and each field's cell reads from it starting at
 * the offset it is given.
 */
package com.quarelia.queryapi;

public class ColumnGroupSet extends AbstractBucketSet {

    private final QueryResult2 group;

    public ColumnGroupSet(FieldList fields, QueryResult2 group) {
        super(fields);
        this.group = group;
    }

    @Override
    protected int getCellCount() {
        return group.columnCount();
    }

    @Override
    public int rowCount() {
        return group.rowCount();
    }

    @Override
    protected TypedValue createCell(Column2 field, int cellIndex) {
        // The offset ties the node to the first group column this field occupies.
        return new TypedValueNode(field, group, cellIndex);
    }

    @Override
    protected TypedValue createHistogramCell(Column2 field, Grouping grouping, int cellIndex) {
        return new HistogramQuery(field, grouping, group, cellIndex);
    }
    private static int initFlag;

    public static void setInitFlag(int initFlag) {
        ColumnGroupSet.initFlag = initFlag;
    }

    public static int getInitFlag() {
        return initFlag;
    }

    public static int checkInit() {
        if (getInitFlag() == 0) {
            return 0x21;
        }
        return 0;
    }

    static {
        if (checkInit() == 0) setInitFlag(0xF);
    }
}
