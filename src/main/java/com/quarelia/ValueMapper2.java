/*
 * Base for per-column mappers that turn a DataTable2 column into float values for an axis, for
 * scaling and colouring, and back into typed values. Subclasses supply reading, conversion,
 * statistics and bounds. The final methods here build row access, normalisation between the bounds
 * and edits on top of those, always for the mapper's own column. -Float.MAX_VALUE is the no-value
 * float and passes through normalisation unchanged.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.ThemeColor;

public abstract class ValueMapper2<T> {
    private static int initFlag;
    protected final DataTable2 dataSource;
    protected final int column;

    public abstract float getMax();

    public abstract ThemeColor toKey(float f);

    public abstract float readValue(DataTable2 dataTable2, int i);

    public abstract T toNumber(float f);

    public abstract FieldSpan createRecord(DataTable2 dataTable2, int i, float f);

    public abstract float readAll();

    public abstract void load();

    public abstract float toFloat(T value);

    public abstract Class getKey();

    protected ValueMapper2(DataTable2 dataSource, int column) {
        this.dataSource = dataSource;
        this.column = column;
    }

    /**
     * Runs load and returns this, so a call can be chained.
     */
    protected ValueMapper2 reload() {
        load();
        return this;
    }

    public final DataTable2 getDataSource() {
        return this.dataSource;
    }

    /**
     * Returns null by default; subclasses may override it.
     */
    public AbstractNode3 reset() {
        return null;
    }

    public final int getColumn() {
        return this.column;
    }

    public final AbstractNode getColumnMeta() {
        return this.dataSource.getColumn(this.column);
    }

    public final ColumnSummary getColumnStats() {
        return this.dataSource.getColumnSummary(this.column);
    }

    public final float getValue(int row) {
        return readValue(this.dataSource, row);
    }

    public final float getNormalized(int row) {
        return normalize(getValue(row));
    }

    /**
     * Reads the subclass bounds on each call; with min 10 and max 30, the value 25 becomes 0.75.
     */
    public final float normalize(float da) {
        return ratio(da, getMin(), getMax());
    }

    /**
     * The no-value float is returned as is. A range where max is not above min, such as an empty
     * column, gives 0 instead of dividing by zero. Values outside the bounds give results below 0
     * or above 1.
     */
    public final float ratio(float f, float min, float max) {
        if (f == -3.4028235E38f) {
            return -3.4028235E38f;
        }
        if (max <= min) {
            return 0.0f;
        }
        return (f - min) / (max - min);
    }

    /**
     * Reads from the given table rather than the mapper's own, but with this mapper's column and
     * bounds.
     */
    public final float getNormalizedAt(DataTable2 dataSource, int row) {
        return normalize(readValue(dataSource, row));
    }

    public final void setValue(int row, float da, Component callbackView) {
        applyValue(this.dataSource, row, da, callbackView);
    }

    /**
     * Writes only when the table is editable and otherwise does nothing. The float is converted to
     * the column's type first, so the no-value float is written as null.
     */
    public final void applyValue(DataTable2 dataSource, int row, float da, Component callbackView) {
        if (dataSource.isEditable()) {
            dataSource.setValue(this.column, row, toNumber(da), null, callbackView);
        }
    }

    public final FieldSpan createRecord(int row, float da) {
        return createRecord(this.dataSource, row, da);
    }

    public abstract float getOffset();

    public abstract float getMin();

    /** The span of the axis' values: from its smallest to its largest. */
    public float getSize() {
        return getMax() - getMin();
    }

    /**
     * The step between two neighbouring labels of the axis, in the units of its values: one value
     * (one category, one discrete date interval, one unit of a number).
     */
    public float getInterval() {
        return 1.0f;
    }

    public static void setInitFlag(int i) {
        initFlag = i;
    }

    public static int getInitFlag() {
        return initFlag;
    }

    public static int computeGuard() {
        return getInitFlag() == 0 ? 93 : 0;
    }

    static {
        if (computeGuard() == 0) {
            setInitFlag(119);
        }
    }
}
