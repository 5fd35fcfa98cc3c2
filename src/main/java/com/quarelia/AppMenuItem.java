package com.quarelia;

/**
 * A menu item with a text: a {@link TextButton} under the name that some callers use.
 */
public class AppMenuItem extends TextButton
{
    public AppMenuItem(String text)
    {
        super(text);
    }
}
