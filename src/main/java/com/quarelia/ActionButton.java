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

    /** The smallest size the button takes in its layout. */
    public void setMinimumButtonSize(java.awt.Dimension size)
    {
        setPreferredMinimumSize(size);
    }

    /** Gives the button the look of a button (a button face), as opposed to a link. */
    public void applyButtonStyle()
    {
        setStyle(LinkStyle.BUTTON);
    }

    /** Gives the button the look that the style names (a link: no face, the hand cursor). */
    public void setButtonStyle(ButtonStyle style)
    {
        setStyle(LinkStyle.valueOf(style.name()));
    }

    /** Shows the button's text in the given font. */
    public void setTextFont(java.awt.Font font)
    {
        setFont(font);
    }

    /** Shown anew: the button starts without the hover/pressed state it had when it was hidden. */
    public void reset()
    {
        disarm();
    }
}
