package com.quarelia;

import com.quarelia.util.ThemeColor;
import java.util.SortedMap;

public class ArrayValue
{
    private Object createDefaultValue;
    private SortedMap content;
    private Object domain;
    private ThemeColor getFill;
    private Object host;
    private Object metrics;
    private Object selection;
    private ActionOption value;
    private String[] values;
    private Object measure;

    public Object createDefaultValue(String text)
    {
        return createDefaultValue;
    }

    public SortedMap getContent()
    {
        return content;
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

    public Object getMetrics()
    {
        return metrics;
    }

    public Object getSelection()
    {
        return selection;
    }

    public ActionOption getValue()
    {
        return value;
    }

    public String[] getValues()
    {
        return values;
    }

    public Object measure(String text)
    {
        return measure;
    }
}
