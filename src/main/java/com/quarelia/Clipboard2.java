package com.quarelia;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class Clipboard2
{
    /** Pastes the text on the system clipboard into the pane, in place of its selection. */
    public static void paste(JEditorPane pane) throws BadLocationException
    {
        String text = getText();
        if (text == null)
            return;
        Document document = pane.getDocument();
        int start = pane.getSelectionStart();
        int end = pane.getSelectionEnd();
        if (end > start)
            document.remove(start, end - start);
        document.insertString(start, text, null);
        pane.setCaretPosition(start + text.length());
    }

    /** Puts the text selected in the pane on the system clipboard (the counterpart of {@link #paste(JEditorPane)}). */
    public static void copy(JEditorPane pane)
    {
        String text = pane.getSelectedText();
        if (text == null)
            return;
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    /** The text on the system clipboard, or null where it holds none. */
    private static String getText()
    {
        try {
            return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException | IOException | IllegalStateException e) {
            return null;
        }
    }
}
