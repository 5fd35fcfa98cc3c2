package com.quarelia;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;

public class Clipboard2
{
    /**
     * The CSS class of a cell of a table in the built-in style: "cell", with "-top", "-left", "-bottom" and "-right"
     * for each edge of the table that the cell lies on (its borders are drawn there).
     */
    public static String getCellClass(boolean top, boolean left, boolean bottom, boolean right)
    {
        return edgeClass("cell", top, left, bottom, right);
    }

    /** The CSS class of a cell of a table in the default style, as {@link #getCellClass} names it from "default-cell". */
    public static String getDefaultCellClass(boolean top, boolean left, boolean bottom, boolean right)
    {
        return edgeClass("default-cell", top, left, bottom, right);
    }

    private static String edgeClass(String base, boolean top, boolean left, boolean bottom, boolean right)
    {
        StringBuilder name = new StringBuilder(base);
        if (top)
            name.append("-top");
        if (left)
            name.append("-left");
        if (bottom)
            name.append("-bottom");
        if (right)
            name.append("-right");
        return name.toString();
    }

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

    /** Puts the text on the system clipboard. */
    public static void copyText(String text)
    {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    /** Whether the pane takes edits: there is one, and it is editable and enabled. */
    public static boolean canEdit(JEditorPane pane)
    {
        return pane != null && pane.isEditable() && pane.isEnabled();
    }

    /** Puts the text on the system clipboard; nothing where there is none. */
    public static void put(String text)
    {
        handle(text);
    }

    /**
     * Puts the text selected in the pane on the system clipboard as a text whose data flavour is presented under
     * the label; nothing where nothing is selected.
     */
    public static void put(JEditorPane pane, final String label)
    {
        copy(pane.getSelectedText(), label);
    }

    /** Puts the text selected in the pane on the system clipboard under the label: the same as {@link #put(JEditorPane, String)}. */
    public static void copy(JEditorPane pane, String label)
    {
        put(pane, label);
    }

    /** Puts the text on the system clipboard: the same as {@link #handle(String)} (ReloadListener). */
    public static void copy(String text)
    {
        handle(text);
    }

    /**
     * Puts the text on the system clipboard as a text whose data flavour is presented under the label, as
     * {@link #put(JEditorPane, String)} does for a selection; nothing where there is no text.
     */
    public static void copy(final String text, final String label)
    {
        if (text == null)
            return;
        final DataFlavor flavor = new DataFlavor(String.class, label);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { flavor, DataFlavor.stringFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return flavor.equals(f) || DataFlavor.stringFlavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(f))
                    throw new UnsupportedFlavorException(f);
                return text;
            }
        }, null);
    }

    /** Stores the text selected in the pane on the system clipboard under the label: the same as {@link #put(JEditorPane, String)}. */
    public static void store(JEditorPane pane, String label)
    {
        put(pane, label);
    }

    /** Hands the selection of an edit to the system clipboard: the same as {@link #copyText(String)}; nothing where there is none. */
    public static void handle(String text)
    {
        if (text != null)
            copyText(text);
    }

    /**
     * Gives the element of the tag (a table row or cell) that holds the pane's caret the background colour,
     * or takes its background colour away where the colour is null.
     */
    public static void applyColor(JEditorPane pane, HTML.Tag tag, Color color)
    {
        if (!(pane.getDocument() instanceof HTMLDocument))
            return;
        HTMLDocument document = (HTMLDocument) pane.getDocument();
        Element element = document.getCharacterElement(pane.getCaretPosition());
        while (element != null && element.getAttributes().getAttribute(javax.swing.text.StyleConstants.NameAttribute) != tag)
            element = element.getParentElement();
        if (element == null)
            return;
        try {
            StringWriter out = new StringWriter();
            new HTMLWriter(out, document, element.getStartOffset(), element.getEndOffset() - element.getStartOffset()).write();
            String html = out.toString();
            String name = tag.toString();
            int start = html.indexOf("<" + name);
            int end = html.lastIndexOf("</" + name + ">");
            if (start < 0 || end < start)
                return;
            int open = html.indexOf('>', start);
            String startTag = html.substring(start, open).replaceAll("\\s+bgcolor=\"[^\"]*\"", "");
            if (color != null)
                startTag += String.format(" bgcolor=\"#%02x%02x%02x\"", color.getRed(), color.getGreen(), color.getBlue());
            document.setOuterHTML(element, startTag + html.substring(open, end + name.length() + 3));
        } catch (BadLocationException | IOException e) {
            return;
        }
    }

    /**
     * Gives the selected text of the pane the foreground colour, or the pane's own foreground where the colour is
     * null (the font colour item of the rich-text popup menu).
     */
    public static void store(JEditorPane pane, Color color)
    {
        if (!(pane instanceof JTextPane))
            return;
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setForeground(attributes, color != null ? color : pane.getForeground());
        ((JTextPane) pane).setCharacterAttributes(attributes, false);
    }

    /** Gives the element of the tag that holds the pane's caret the background colour, as {@link #applyColor}. */
    public static void storeForTag(JEditorPane pane, HTML.Tag tag, Color color)
    {
        applyColor(pane, tag, color);
    }

    /**
     * Adds to the mapping editor one field for each line of the text on the clipboard: the line is the field's
     * source name and, made unique, its target name. False where the clipboard holds no such text.
     */
    public static boolean pasteInto(FieldMappingEditor editor)
    {
        final String text = getText();
        if (text == null)
            return false;
        boolean added = false;
        for (String line : text.split("\\r?\\n"))
        {
            final String name = line.trim();
            if (name.length() == 0)
                continue;
            final FieldSpec spec = editor.createDefaultMapping();
            spec.sourceName = name;
            spec.targetName = editor.makeUniqueName(name);
            editor.addField(spec, null, true, false, false);
            added = true;
        }
        return added;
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
