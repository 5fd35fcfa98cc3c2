/*
 * Edits text in a modal OK/Cancel dialog holding a word-wrapping text area inside a scroll pane.
 * Both components are created on first use and reused by later calls. Titles and messages stored
 * through setTexts or update take precedence over those passed to showEditor. Button labels come
 * from decoded keys resolved through Messages.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import java.awt.Color;
import java.awt.Component;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextAreaEditor extends EditorBase implements DialogItem
{
    public TextAreaEditor(Component parent, OptionValue option, Key2 filter, PanelSource factory, DataTable2 context, String title, String message, String text, String detail)
    {
        super(parent, option, filter, factory, context, title, message, text, detail);
    }

    /** Sets the title and the message that the dialog shows from now on, in place of those it was made with. */
    public void setTexts(String title, String message)
    {
        this.dialogTitle = title;
        this.dialogMessage = message;
    }

    @Override
    public void update(String title, String message)
    {
        setTexts(title, message);
    }

     @Override
     protected String showEditor(String title, String message, String text)
    {
         // Stored texts win only when they are non-null; otherwise the arguments passed in are
         // used.
         if (dialogTitle != null) title = dialogTitle;
         if (dialogMessage != null) message = dialogMessage;
         // The text area is configured once, and later calls keep its wrapping, border and tab-key
         // handling.
         if (textArea == null)
         {
             textArea = new ManagedTextArea(4,38);

             textArea.setLineWrap(true);
             textArea.setWrapStyleWord(true);
             textArea.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1));
             Dialogs.configureTextArea(textArea);
             ScrollPaneBase2.installTabKeys(textArea);
         }

         // The scroll pane and its bars and viewport are made non-focusable, so focus stays in the
         // text area.
         if (scrollPane == null)
         {
             scrollPane = new ScrollPaneWithFont(textArea);
             scrollPane.setBorder( BorderFactory.createLineBorder(Color.GRAY));
             scrollPane.getVerticalScrollBar().setFocusable(false);
             scrollPane.setOpaque(true);
             scrollPane.setFocusable(false);
             scrollPane.getHorizontalScrollBar().setFocusable(false);
             scrollPane.getViewport().setFocusable(false);
         }
         // The new text replaces the old one and is fully selected, so typing replaces it.
         this.textArea.setText(text);
         this.textArea.selectAll();

         // Returns the edited text when showOkCancel reports true, and null otherwise.
         return (Dialogs.showOkCancel(parent, title, message, Messages.get(labels[1]), Messages.get(labels[0]), scrollPane))  ? textArea.getText() : null;
    }

    private JTextArea textArea;
    private JScrollPane scrollPane;
    private String dialogTitle;
    private String dialogMessage;

    private static final String[] labels = decodeAll("");

    // Splits a packed constant into its length-prefixed parts and restores each.
    private static String[] decodeAll(String packed)
    {
        // The first part is 6 characters long; each later part is preceded by one character whose
        // code gives its length. Empty input returns two nulls.
        String[] result = new String[2];
        int count = 0;
        int length = 6;
        int start = -1;
        if (packed.length() == 0) return result;
        while (true)
        {
            start++;
            result[count++] = decode(packed.substring(start, start + length));
            start += length;
            if (start >= packed.length())
                return result;
            length = packed.charAt(start);
        }
    }

    // Restores an encoded string constant.
    private static String decode(String encoded)
    {
        // Each character is XORed with a fixed constant combined with the key entry at its
        // position modulo 7, then interned.
        int[] key = {62, 47, 115, 120, 67, 77, 116};
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            chars[i] = (char) (chars[i] ^ (111 ^ key[i % 7]));
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }
}
