package com.quarelia;

import com.quarelia.util.ThemeColor;
import java.util.SortedMap;

public class ArrayValue
{
    private Object createDefaultValue;
    private Object colorScale;
    private SortedMap content;
    private int depth;
    private Object descriptor;
    private Object domain;
    private ThemeColor getFill;
    private Object host;
    private float maximum;
    private Object metrics;
    private int minimum;
    private Object selection;
    private Object value;
    private Object values;
    private Object measure;

    public Object createDefaultValue(String text)
    {
        return createDefaultValue;
    }

    public Object getColorScale()
    {
        return colorScale;
    }

    public SortedMap getContent()
    {
        return content;
    }

    public int getDepth()
    {
        return depth;
    }

    public Object getDescriptor()
    {
        return descriptor;
    }

    public Object getDomain()
    {
        return domain;
    }

    public ThemeColor getFill(String text)
    {
        return getFill;
    }

    public Object getHost()
    {
        return host;
    }

    public float getMaximum()
    {
        return maximum;
    }

    public Object getMetrics()
    {
        return metrics;
    }

    public int getMinimum()
    {
        return minimum;
    }

    public Object getSelection()
    {
        return selection;
    }

    public Object getValue()
    {
        return value;
    }

    public Object getValues()
    {
        return values;
    }

    public Object measure(String text)
    {
        return measure;
    }
}
