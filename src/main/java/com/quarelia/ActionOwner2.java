package com.quarelia;

public class ActionOwner2
{
    public Object editor;
    private RichTextToolbar richTextToolbar;
    /** The toolbar whose editor the panel's actions work on (ReportActionListener edits its link). */
    final RichTextToolbar context;

    public ActionOwner2(RichTextToolbar richTextToolbar)
    {
        this.richTextToolbar = richTextToolbar;
        this.context = richTextToolbar;
    }
}
