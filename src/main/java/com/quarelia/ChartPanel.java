package com.quarelia;

public class ChartPanel
{
    public boolean canvas;
    private boolean offWithinMeasures;

    /** The breakdown that the chart shows, which its menu (ViewAdapter) edits; none until set. */
    Breakdown settings;

    /** The table that the chart shows; none until set. */
    DataTable2 context;

    /** Shows the breakdown's edited settings: the chart's table redraws its views (none without a table). */
    void refreshSettings()
    {
        if (context != null)
        {
            context.refresh();
        }
    }

    public boolean isOffWithinMeasures()
    {
        return offWithinMeasures;
    }
}
