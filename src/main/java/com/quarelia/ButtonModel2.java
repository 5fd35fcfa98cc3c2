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
