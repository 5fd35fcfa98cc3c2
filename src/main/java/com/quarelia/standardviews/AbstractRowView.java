/*
 * Holds one row of a dataset table: its position, key, title and label, plus a lazily filled
 * min/max range and typed access to its cells. The range fields start at the sentinels set by
 * resetRange, and the getters run computeRange when they still hold those sentinels. computeRange
 * asks the table's context to update cells across every item of the opposite view. Cell lookups
 * are oriented by the table's ascending flag, and the mapped variants first translate a position
 * through the opposite view's sort order. Subclasses supply report and isReady, and one default
 * text is shared by every instance through static accessors.
 */
package com.quarelia.standardviews;

public abstract class AbstractRowView
{
    public final AbstractDataset table;
    /**
     * Not final, unlike the other fields, so getCell and computeRange use whatever index is
     * current when they are called.
     */
    public int index;
    public final String key;
    public final String title;
    public final String label;
    private float minValue;
    private float maxValue;
    private static String defaultText;
    
    public AbstractRowView(final AbstractDataset table, final int index, final String key, final String title, final String label) {
        this.table = table;
        this.index = index;
        this.key = key;
        this.title = title;
        this.label = label;
    }
    
    /**
     * These are the exact values that getMinValue and getMaxValue test for, so after a reset the
     * next read of either value runs computeRange again.
     */
    public void resetRange() {
        this.minValue = -3.4028235E38f;
        this.maxValue = Float.MAX_VALUE;
    }
    
    public float getMinValue() {
        // The sentinel from resetRange means the value is not yet known; after computeRange the
        // field is returned as it stands, even if it still holds the sentinel.
        if (this.minValue == -3.4028235E38f) {
            this.computeRange();
        }
        return this.minValue;
    }
    
    public float getMaxValue() {
        if (this.maxValue == Float.MAX_VALUE) {
            this.computeRange();
        }
        return this.maxValue;
    }
    
    /**
     * Walks every item of the opposite view and asks the table context to update one cell per
     * item, passing the coordinates as (row, item) or (item, row) as chosen below.
     */
    private void computeRange() {
        final String defaultText = getDefaultText();
        for (int i = 0; i < this.table.oppositeView().itemCount(); ++i) {
            int first;
            int second;
            // Ascending tables pass (row, item) unless a default text is set, in which case the
            // pair is swapped to (item, row); non-ascending tables always pass (item, row).
            if (this.table.ascending) {
                first = this.index;
                second = i;
                if (defaultText != null) {
                    first = i;
                    second = this.index;
                }
            }
            else {
                first = i;
                second = this.index;
            }
            this.table.context.updateCell(first, second);
            // With a default text set, only the first item is updated.
            if (defaultText != null) {
                break;
            }
        }
    }
    
    /**
     * Starting from the reset sentinels, the first call sets both fields to n; later calls raise
     * minValue and lower maxValue toward each new n.
     */
    public void extendRange(final float n) {
        this.minValue = Math.max(this.minValue, n);
        this.maxValue = Math.min(this.maxValue, n);
    }
    
    public GridCell getCell(final int n) {
        // The orientation flag is the inverse of ascending, so the same (index, n) pair reads
        // across or down the grid depending on the table's sort direction.
        return this.table.context.getCellOriented(this.index, n, !this.table.ascending);
    }
    
    public LazyNamedValue getFirstCell(final int n) {
        // Plain cast, so a cell of another type throws ClassCastException; the same holds for
        // getSecondCell and the mapped variants.
        return (LazyNamedValue)this.getCell(n);
    }
    
    public ChartDefaults getSecondCell(final int n) {
        return (ChartDefaults)this.getCell(n);
    }
    
    public GridCell getMappedCell(final int n) {
        // n is a position in the opposite view's display order and is converted with toSorted
        // before the lookup.
        return this.getCell(this.table.oppositeView().toSorted(n));
    }
    
    public LazyNamedValue getMappedFirstCell(final int n) {
        return (LazyNamedValue)this.getMappedCell(n);
    }
    
    public ChartDefaults getMappedSecondCell(final int n) {
        return (ChartDefaults)this.getMappedCell(n);
    }
    
    public abstract void report(final String p0);
    
    public abstract boolean isReady();
    
    public static void setDefaultText(final String defaultText) {
        // Static, so the value is shared by every row view and is read by computeRange on each
        // call.
        AbstractRowView.defaultText = defaultText;
    }
    
    public static String getDefaultText() {
        return AbstractRowView.defaultText;
    }
    
    static {
        // At class initialisation any non-null default is replaced with an empty string.
        if (getDefaultText() != null) {
            setDefaultText("");
        }
    }
}
