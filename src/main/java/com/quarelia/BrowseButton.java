package com.quarelia;

public class BrowseButton
{
    private OptionValue optionValue;
    private Object value;
    private boolean flag;

    public BrowseButton(OptionValue optionValue, Object value, boolean flag)
    {
        this.optionValue = optionValue;
        this.value = value;
        this.flag = flag;
    }
}
