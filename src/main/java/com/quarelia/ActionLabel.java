package com.quarelia;

/**
 * The link label of an action on the welcome screen, named by the action's id.
 */
public class ActionLabel extends LinkLabel implements DialogWindow
{
    public ActionLabel(String text)
    {
        super(text);
    }

    /** Shows or hides the label (the welcome action hides its own link once it has run). */
    @Override
    public void setShown(boolean shown)
    {
        setVisible(shown);
    }

    /** Sets the style of the label's font ({@link java.awt.Font#BOLD}, {@link java.awt.Font#ITALIC} or plain). */
    public void setStyle(int style)
    {
        setFont(getFont().deriveFont(style));
    }
}
