package com.quarelia;

/** The font button of a rich-text toolbar (RichTextToolbar shows it among its buttons); its actions edit the toolbar's editor. */
public class ActionOwner2 extends StyledButton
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
