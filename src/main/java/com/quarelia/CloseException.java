package com.quarelia;

/**
 * A failure that stops the program from going on, with its numeric code and, where there is one, a detail
 * text to show instead of the text that the code stands for.
 */
public class CloseException extends RuntimeException
{
    public final int code;
    public final String detail;

    public CloseException(Exception exception, int code)
    {
        super(exception);
        this.code = code;
        this.detail = null;
    }

    public CloseException(String text, int code)
    {
        super(text);
        this.code = code;
        this.detail = null;
    }

    public CloseException(String text, Exception exception, int code, String detail)
    {
        super(text, exception);
        this.code = code;
        this.detail = detail;
    }
}
