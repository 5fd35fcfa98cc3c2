package com.quarelia;

public class CheckMenuItem
{
    private String text;
    private boolean flag;

    public CheckMenuItem(String text)
    {
        this.text = text;
    }

    public CheckMenuItem(String text, boolean flag)
    {
        this.text = text;
        this.flag = flag;
    }
}
