package com.quarelia;

public class ButtonModel2
{
    String text;
    String description;

    public ButtonModel2(String text, String description)
    {
        this.text = text;
        this.description = description;
    }

    /** The name of the icon that the button shows beside its text; null for the default one. */
    String displayName;

    /** Whether the button is also reached by a keyboard shortcut (its mnemonic). */
    private boolean shortcut;

    public boolean hasShortcut()
    {
        return shortcut;
    }

    public void setShortcut(boolean shortcut)
    {
        this.shortcut = shortcut;
    }

    /** The text of the button. */
    public String getText()
    {
        return text;
    }

    /** The text that tells what the button does (its tool tip). */
    public String getDescription()
    {
        return description;
    }
}
