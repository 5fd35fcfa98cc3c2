package com.quarelia;

public class ClearFormatListener
{
    private RichTextToolbar richTextToolbar;

    public ClearFormatListener(RichTextToolbar richTextToolbar)
    {
        this.richTextToolbar = richTextToolbar;
    }
}
