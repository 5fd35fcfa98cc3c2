package com.quarelia;

public class ActivityIcon
{
    public Object animator;
    public Object spinner;
    private int setIconSizeValue;
    private int setIconSizeValue1;
    private StyledButton styledButton;

    public ActivityIcon(StyledButton styledButton)
    {
        this.styledButton = styledButton;
    }

    public void setIconSize(int value, int value1)
    {
        this.setIconSizeValue = value;
        this.setIconSizeValue1 = value1;
    }
}
