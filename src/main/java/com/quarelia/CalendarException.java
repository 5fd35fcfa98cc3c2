/*
 * An unchecked exception that carries only the message text given.
 */
package com.quarelia;

public class CalendarException extends RuntimeException
{

    public CalendarException(String text)
    {
        super(text);
    }
}
