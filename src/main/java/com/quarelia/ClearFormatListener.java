package com.quarelia;

public class ClearFormatListener
{
    private RichTextToolbar<T> richTextToolbar;

    public ClearFormatListener(RichTextToolbar<T> richTextToolbar)
    {
        this.richTextToolbar = richTextToolbar;
    }
}
