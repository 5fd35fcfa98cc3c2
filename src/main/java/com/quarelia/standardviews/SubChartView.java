package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.standardviews.common.StatsPanel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.text.Format;

/**
 * A sub-chart panel that delegates its sizing and display modes to its grid
 * view and reserves space for a legend below the chart.
 */
public class SubChartView extends StandardViewPanel2 implements AbstractCell {

    private final AbstractGridView data;
    /** the values of the grid's row and column split columns that this cell shows (null: all) */
    String rowKey;
    String columnKey;
    boolean showLegend;
    String labelX;
    String labelY;
    private float scale;
    /** Whether this cell is the last of its row, which the grid lays out last. */
    boolean awaitLast;
    /** The paint mode of the grid, which the cell paints in. */
    private int paintMode;
    private boolean mainWindow;
    /** How the cell shows its values, as the grid's display method option gives it (null: the default). */
    private String displayMethod;

    public SubChartView(AbstractGridView model) {
        super(model);
        this.showLegend = true;
        this.scale = 1.0F;
        this.data = model;
        this.autoSize = true;
    }

    public void reset() {
        super.reset();
        this.setLegendVisible(false);
    }

    protected StatsPanel createStatsPanel() {
        StatsPanel p = new SubChartStatsPanel(this, this.getViewContext());

        p.setMargin(2);
        return p;
    }

    public boolean shouldRepaintEager() {
        return !this.data.isVisibleRow() ? false : this.showLegend && super.shouldRepaintEager();
    }

    private int getLegendHeight() {
        return legendHeight(this.data.columnCount > 1);
    }

    static int legendHeight(boolean categorized) {
        return 50;
    }

    public Object getViewValue() {
        if (this.viewMode instanceof BarChartView) {
            Rectangle rectangle = this.getViewBounds();
            Rectangle rectangle2 = new Rectangle(rectangle);

            rectangle2.y = rectangle2.y + rectangle2.height - this.getLegendHeight();
            rectangle2.height = this.getLegendHeight();
            return new EdgeHandle(0, rectangle2, rectangle.y + rectangle.height - (this.getLegendHeight() + 10));
        } else {
            return super.getViewValue();
        }
    }

    /** The cell's series: the data set that the panel draws. */
    public AbstractRowSet getSeries() {
        return this.getDataSet();
    }

    /** Sets the cell's series: the data set that the panel draws. */
    public void setSeries(ChartSeriesView series) {
        this.setDataSet(series);
    }

    /** Whether the cell shows its series in the grid's main window (the grid's enabled flag when it was made). */
    public void setMainWindow(boolean mainWindow) {
        this.mainWindow = mainWindow;
    }

    /** Takes the grid's display method for the cell's values (GridOptions.DISPLAY_METHOD). */
    public void setDisplayMethod(String displayMethod) {
        this.displayMethod = displayMethod;
    }

    /** Whether an item of the cell's series is selected. */
    public boolean isSelected(Measure2 item) {
        return item.isActive();
    }

    /** Takes the grid's paint mode and paints again in it. */
    public void setPaintMode(int paintMode) {
        this.paintMode = paintMode;
        this.repaint();
    }

    /** Clears the selection of the cell's series. */
    public void resetSelection() {
        if (this.getDataSet() != null) {
            this.getDataSet().clearSelection();
        }
        this.repaint();
    }

    /** Puts the cell in the grid's panel layout (see {@link #setMode(PanelLayout, boolean, boolean)}). */
    public void applyLayout(PanelLayout layout, boolean showInstant, boolean forceRepaint) {
        this.setMode(layout, showInstant, forceRepaint);
    }

    /** Marks the cell's items as built for its current series (or as to be rebuilt). */
    public void setUpToDate(boolean upToDate) {
        this.needsRebuild = !upToDate;
    }

    /** Drops the rebuild of the cell's items that waits for its next layout (see {@link #setUpToDate(boolean)}). */
    public void cancelUpdate() {
        this.needsRebuild = false;
    }

    /** Builds the cell's series again, in the grid's layout pass (see {@link AbstractGridView#rebuildSeries}). */
    public void recompute() {
        this.data.rebuildSeries(this);
    }

    /** Sorts the cell's items by their values, or keeps them in their order (see {@link #setPendingLayout(boolean)}). */
    public void setSorted(boolean sorted) {
        this.setPendingLayout(sorted);
    }

    /** The table that the cell's series was filtered to (its primary table), or null before it has a series. */
    public DataTable2 getSubModel() {
        return this.getDataSet() == null ? null : this.getDataSet().getPrimaryTable();
    }

    /** The style of the cell's series (see {@link Style}). */
    public Style getStyle() {
        return style;
    }

    private final Style style = new Style();

    /** The style of the cell's series, as the grid reads it when it builds the series. */
    public final class Style {
        /**
         * Whether the cell's items can take the highlight role: the grid's selection column is multi-valued (its
         * values split into items), as the grid reads a split column when it filters a cell.
         */
        public boolean isHighlightable() {
            final DataTable2 model = data.getModel();
            final int index = data.resolveSelectionIndex();
            return model != null && index >= 0 && model.getArray(index).getStyle().isMultiValued();
        }
    }

    public DataTable2 getChartData() {
        return this.getDataSet().getPrimaryTable();
    }

    public void doLayout() {}

    public Dimension getMinimumSize() {
        Dimension dim = this.data.computeMinimumSize();

        if (this.showLegend) {
            dim.height += this.getLegendHeight() + 10;
        }

        return dim;
    }

    public Dimension getPreferredSize() {
        return this.getMinimumSize();
    }

    public boolean hasSortState() {
        return this.data.rowCount <= 1 && this.data.columnCount <= 1 ? super.hasSortState() : this.data.hasExtraRows();
    }

    public boolean isTableMode() {
        return this.data.isMenuOpen();
    }

    public boolean isStatsMode() {
        return this.data.isTotalShown();
    }

    public boolean isChartMode() {
        return this.data.isDetailShown();
    }

    public Format getFormat(int columnIndex) {
        return this.data.getFormat(columnIndex);
    }

    public float getRoundedValue(WeightedValue cell) {
        return (float) Math.round(100.0F * cell.getDescriptor().getRelativeValue() * this.scale) / 100.0F;
    }

    public float getValue(WeightedValue cell) {
        return 100.0F * cell.getDescriptor().getRelativeValue() * this.scale / 100.0F;
    }

    protected void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Whether the cell's items are totals of the grid's value column (its series is grouped by a value field), which
     * keep the order of their groups rather than being sorted.
     */
    public boolean isAggregated() {
        AbstractRowSet series = this.getSeries();
        return series instanceof ChartSeriesView && ((ChartSeriesView) series).hasFieldName();
    }

    /** Shows or hides the legend below the chart; the cell's size follows. */
    public void setLegendVisible(boolean visible) {
        this.showLegend = visible;
        this.revalidate();
    }
}
