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
}
