package com.quarelia;

public class ArrowButton
{
    private int alignment;
    private ArrowStyle arrowStyle;

    public void setAlignment(int value)
    {
        this.alignment = value;
    }

    public void setArrowStyle(ArrowStyle arrowStyle)
    {
        this.arrowStyle = arrowStyle;
    }
}
