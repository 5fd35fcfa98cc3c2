package com.quarelia;

import com.quarelia.standardviews.common.azalea.ChartPanel;

public class ChartView
{
    public Object layoutPolicies;
    private int beginUpdateCount;
    private Object chartArea;
    private int lockLayersCount;
    private int refreshCount;
    private ChartPanel panel;
    private int unlockLayersCount;

    public void beginUpdate()
    {
        beginUpdateCount++;
    }

    public Object getChartArea()
    {
        return chartArea;
    }

    public void lockLayers()
    {
        lockLayersCount++;
    }

    public void refresh()
    {
        refreshCount++;
    }

    public void setPanel(ChartPanel chartPanel)
    {
        this.panel = chartPanel;
    }

    public void unlockLayers()
    {
        unlockLayersCount++;
    }

    private static int counter;

    public static int getCounter()
    {
        return counter;
    }

    public static void setCounter(int counter)
    {
        ChartView.counter = counter;
    }
}
