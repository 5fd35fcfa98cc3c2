package com.quarelia;

public class ClickListener2
{
    private WrapperPane wrapperPane;

    public ClickListener2(WrapperPane wrapperPane)
    {
        this.wrapperPane = wrapperPane;
    }
}
