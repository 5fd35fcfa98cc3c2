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

    /**
     * The place in the toolbar's document of a place in its editor (TextTransferHandler copies the selected text of
     * the document so): the editor shows the document's own text, so the place is the same; one outside the document
     * is refused.
     */
    public int modelOffset(int viewOffset) throws javax.swing.text.BadLocationException
    {
        final javax.swing.text.Document document = richTextToolbar.getEditor().getDocument();
        if (viewOffset < 0 || viewOffset > document.getLength())
        {
            throw new javax.swing.text.BadLocationException(null, viewOffset);
        }
        return viewOffset;
    }

    /** The whole text of the toolbar's document. */
    public String getText() throws javax.swing.text.BadLocationException
    {
        final javax.swing.text.Document document = richTextToolbar.getEditor().getDocument();
        return document.getText(0, document.getLength());
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        richTextToolbar.editorKit.finish();
    }
}
