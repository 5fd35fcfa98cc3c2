package com.quarelia;

public class ButtonModel2
{
    String text;
    private String text1;

    public ButtonModel2(String text, String text1)
    {
        this.text = text;
        this.text1 = text1;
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
        return text1;
    }
}
