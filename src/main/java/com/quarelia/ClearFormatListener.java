package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The clear-format button of a {@link RichTextToolbar}: clears the format of the selected text through the toolbar's sink. */
public class ClearFormatListener implements ActionListener
{
    private RichTextToolbar richTextToolbar;

    public ClearFormatListener(RichTextToolbar richTextToolbar)
    {
        this.richTextToolbar = richTextToolbar;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        richTextToolbar.editorKit.clear();
    }
}
