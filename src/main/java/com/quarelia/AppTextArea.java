package com.quarelia;

/**
 * A text area with a number of rows and columns: a {@link ManagedTextArea} under the name that some
 * callers use.
 */
public class AppTextArea extends ManagedTextArea
{
    public AppTextArea(String text, int value, int value2)
    {
        super(text, value, value2);
    }
}
