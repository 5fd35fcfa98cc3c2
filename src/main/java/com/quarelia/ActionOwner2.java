package com.quarelia;

public class ActionOwner2
{
    public Object editor;
    private RichTextToolbar richTextToolbar;

    public ActionOwner2(RichTextToolbar richTextToolbar)
    {
        this.richTextToolbar = richTextToolbar;
    }
}
