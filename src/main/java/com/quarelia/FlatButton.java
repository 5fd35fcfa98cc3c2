package com.quarelia;

/** A styled button drawn flat (its {@link #applyStyle()}), such as the drop-down buttons of the settings popups. */
public class FlatButton extends StyledButton
{
    public FlatButton(String text)
    {
        super(text);
    }

    public FlatButton(String text, String iconName)
    {
        super(text, iconName);
    }

    /** Draws the button flat (as {@link StyledButton#applyFlatStyle()}). */
    public void applyStyle()
    {
        applyFlatStyle();
    }
}
