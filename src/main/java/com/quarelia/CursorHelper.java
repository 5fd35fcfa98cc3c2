package com.quarelia;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

public class CursorHelper
{
    private static Object findElement;
    private static StyledDocument getStyledDocument;
    private static Object getStyledKit;

    public static Object findElement(JTextPane jTextPane, String text)
    {
        return findElement;
    }

    public static StyledDocument getStyledDocument(JEditorPane jEditorPane)
    {
        return getStyledDocument;
    }

    public static Object getStyledKit(JEditorPane jEditorPane)
    {
        return getStyledKit;
    }
}
