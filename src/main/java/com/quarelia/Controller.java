package com.quarelia;

public class Controller
{
    private RichTextToolbar richTextToolbar;

    public Controller(RichTextToolbar richTextToolbar)
    {
        this.richTextToolbar = richTextToolbar;
    }
}
