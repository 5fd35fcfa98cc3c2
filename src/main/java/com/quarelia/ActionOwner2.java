package com.quarelia;

public class ActionOwner2
{
    public Object editor;
    private RichTextToolbar<T> richTextToolbar;

    public ActionOwner2(RichTextToolbar<T> richTextToolbar)
    {
        this.richTextToolbar = richTextToolbar;
    }
}
