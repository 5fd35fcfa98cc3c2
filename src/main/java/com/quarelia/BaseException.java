package com.quarelia;

public class BaseException
{
    private String text;

    public BaseException(String text)
    {
        this.text = text;
    }
}
