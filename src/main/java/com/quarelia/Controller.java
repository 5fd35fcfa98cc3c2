package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The insert-link button of a {@link RichTextToolbar}: links the selected text through the toolbar's sink. */
public class Controller implements ActionListener
{
    private RichTextToolbar richTextToolbar;

    /** The toggle of the button (ToggleTask flips it). */
    final ToggleModel model = new ToggleModel();

    public Controller(RichTextToolbar richTextToolbar)
    {
        this.richTextToolbar = richTextToolbar;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        richTextToolbar.editorKit.finish();
    }
}
