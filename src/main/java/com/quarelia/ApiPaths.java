package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.text.Format;

public class ApiPaths
{
    private Format createFormat;
    private Format createFormatter;
    private Object formatMaximum;
    private Object formatSummary;
    private Object formatValue;
    private String getAltName;
    private Format binding;
    private int getContainerCount;
    private Format defaultFormat;
    private String getDisplayName;
    private String formatPattern;
    private Object lastDate;
    private FormatSettings localeSettings;
    private Format longFormat;
    private Format nullFormat;
    private Object owner;
    private Format shortFormat;
    private long getTime2;
    private Object getValue;
    private String onAttach;
    private ChangeEvent2 onChangeChangeEvent3;
    private float positionOf;
    private StateTask stateTask;

    public ApiPaths(StateTask stateTask)
    {
        this.stateTask = stateTask;
    }

    protected Format createFormat(String text, FormatSettings localeSettings, boolean flag)
    {
        return createFormat;
    }

    protected Format createFormatter()
    {
        return createFormatter;
    }

    public Object formatMaximum(long amount)
    {
        return formatMaximum;
    }

    public Object formatSummary(double number, double number1, long amount, long amount3)
    {
        return formatSummary;
    }

    public Object formatValue(long amount)
    {
        return formatValue;
    }

    public String getAltName(boolean flag)
    {
        return getAltName;
    }

    public Format getBinding()
    {
        return binding;
    }

    protected void getContainer()
    {
        getContainerCount++;
    }

    protected Format getDefaultFormat()
    {
        return defaultFormat;
    }

    public String getDisplayName(boolean flag)
    {
        return getDisplayName;
    }

    public String getFormatPattern()
    {
        return formatPattern;
    }

    public Object getLastDate()
    {
        return lastDate;
    }

    public FormatSettings getLocaleSettings()
    {
        return localeSettings;
    }

    protected Format getLongFormat()
    {
        return longFormat;
    }

    public Format getNullFormat()
    {
        return nullFormat;
    }

    public Object getOwner()
    {
        return owner;
    }

    protected Format getShortFormat()
    {
        return shortFormat;
    }

    public long getTime2(ValueSource valueSource)
    {
        return getTime2;
    }

    public Object getValue(ValueSource valueSource)
    {
        return getValue;
    }

    public String onAttach()
    {
        return onAttach;
    }

    protected void onChange(ChangeEvent2 changeEvent3)
    {
        this.onChangeChangeEvent3 = changeEvent3;
    }

    public float positionOf(long amount, long amount1, long amount2, double number, double number4)
    {
        return positionOf;
    }
}
