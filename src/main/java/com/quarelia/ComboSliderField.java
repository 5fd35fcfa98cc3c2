package com.quarelia;

import com.quarelia.util.ThreadLocalFormat;

public class ComboSliderField
{
    private DecimalSliderField decimalSliderField;
    private ThreadLocalFormat threadLocalFormat;
    private String text;
    private Number number;
    private boolean flag;

    public ComboSliderField(DecimalSliderField decimalSliderField, ThreadLocalFormat threadLocalFormat, String text, Number number, boolean flag)
    {
        this.decimalSliderField = decimalSliderField;
        this.threadLocalFormat = threadLocalFormat;
        this.text = text;
        this.number = number;
        this.flag = flag;
    }
}
