package com.quarelia;

/**
 * A button of an action (add, remove, apply, browse, a view's action target): a StyledButton made from its text
 * and icon name.
 */
public class ActionButton extends DataSplitSettings
{
    public ActionButton()
    {
        super();
    }

    public ActionButton(String text)
    {
        super(text);
    }

    public ActionButton(String text, String iconName)
    {
        super(text, iconName);
    }

    /** Shown anew: the button starts without the hover/pressed state it had when it was hidden. */
    public void reset()
    {
        disarm();
    }
}
