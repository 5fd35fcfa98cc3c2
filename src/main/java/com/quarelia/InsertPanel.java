package com.quarelia;

/** The insert button of a rich-text toolbar (RichTextToolbar shows it among its buttons, as it does the font button). */
public class InsertPanel extends StyledButton
{
    /** The toolbar whose editor the panel inserts into. */
    final RichTextToolbar context;

    public InsertPanel(RichTextToolbar richTextToolbar)
    {
        this.context = richTextToolbar;
    }
}
