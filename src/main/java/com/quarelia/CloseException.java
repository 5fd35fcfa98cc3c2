package com.quarelia;

public class CloseException extends RuntimeException
{
    private String text;
    private int value;

    public CloseException(Exception exception, int value)
    {
        super(exception);
    }

    public CloseException(String text, int value)
    {
        super(text);
        this.text = text;
        this.value = value;
    }
}
