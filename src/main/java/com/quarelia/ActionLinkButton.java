package com.quarelia;

import javax.swing.Icon;

/**
 * A button that looks like a link and runs an action (its listeners hear of it under the action's name): with its
 * icon, none where null, and its text.
 */
public class ActionLinkButton extends StyledButton
{
    public ActionLinkButton(Icon icon, String actionName, String text)
    {
        super(text, icon);
        setActionCommand(actionName);
        setStyle(LinkStyle.LINK);
        setPinned(true);
    }

    /** Aligns the text of the link (as {@link StyledButton#setTextAlign(int)}). */
    public void setAlignment(int alignment)
    {
        setTextAlign(alignment);
    }

    /** The link's look: the link itself, whose highlight {@link #setHighlighted(boolean)} sets. */
    public ActionLinkButton getAppearance()
    {
        return this;
    }

    /** Whether the link lights up under the mouse (its rollover look). */
    public void setHighlighted(boolean highlighted)
    {
        setRolloverEnabled(highlighted);
    }
}
