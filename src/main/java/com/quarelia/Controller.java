package com.quarelia;

public class Controller
{
    private RichTextToolbar<T> richTextToolbar;

    public Controller(RichTextToolbar<T> richTextToolbar)
    {
        this.richTextToolbar = richTextToolbar;
    }
}
