package com.quarelia;

/**
 * A menu item with a check box: a {@link StyledCheckBoxMenuItem} under the name that some callers use.
 */
public class CheckMenuItem extends StyledCheckBoxMenuItem
{
    public CheckMenuItem()
    {
        super();
    }

    public CheckMenuItem(String text)
    {
        super(text);
    }

    public CheckMenuItem(String text, boolean flag)
    {
        super(text, flag);
    }
}
