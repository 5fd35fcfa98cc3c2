package com.quarelia;

import com.quarelia.util.ValidationException;

/** The text of a coordinate (a whole number) in a search field, and its value read back from the field. */
public class CoordinateFormat
{
    public static String format(long value)
    {
        return Long.toString(value);
    }

    /** The coordinate typed in the named field; a ValidationException (the field's name, the text) where it is no whole number. */
    public static Long parse(String fieldName, String text) throws ValidationException
    {
        try
        {
            return Long.valueOf(text.trim());
        }
        catch (NumberFormatException e)
        {
            throw new ValidationException(fieldName, text);
        }
    }
}
