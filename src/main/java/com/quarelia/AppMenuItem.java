package com.quarelia;

public class AppMenuItem
{
    private String text;

    public AppMenuItem(String text)
    {
        this.text = text;
    }
}
