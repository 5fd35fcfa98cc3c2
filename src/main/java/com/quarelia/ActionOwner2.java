package com.quarelia;

/** The font button of a rich-text toolbar (RichTextToolbar shows it among its buttons); its actions edit the toolbar's editor. */
public class ActionOwner2 extends StyledButton
{
    /** The toolbar whose editor's selection the panel's link action edits (ActionOpenListener): the same toolbar as {@link #context}. */
    public RichTextToolbar editor;
    private RichTextToolbar richTextToolbar;
    /** The toolbar whose editor the panel's actions work on (ReportActionListener edits its link). */
    final RichTextToolbar context;

    public ActionOwner2(RichTextToolbar richTextToolbar)
    {
        this.richTextToolbar = richTextToolbar;
        this.context = richTextToolbar;
        this.editor = richTextToolbar;
    }
}
