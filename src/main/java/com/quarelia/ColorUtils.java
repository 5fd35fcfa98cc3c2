package com.quarelia;

import java.awt.Color;
import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyledDocument;

public class ColorUtils
{

    /**
     * The name of the colour theme that the program's windows are drawn in now: the Metal theme's name where the
     * look and feel is Metal, else the look and feel's own name.
     */
    public static String current()
    {
        final javax.swing.LookAndFeel lookAndFeel = javax.swing.UIManager.getLookAndFeel();
        if (lookAndFeel instanceof javax.swing.plaf.metal.MetalLookAndFeel)
            return javax.swing.plaf.metal.MetalLookAndFeel.getCurrentTheme().getName();
        return lookAndFeel != null ? lookAndFeel.getName() : javax.swing.UIManager.getCrossPlatformLookAndFeelClassName();
    }

    /**
     * The built-in table style whose cell classes an HTML table takes (TableCellStyler): the style of the colour theme
     * the program is drawn in now, by its name ({@link #current()}).
     */
    public static String getBuiltInStyleName()
    {
        return current();
    }

    /**
     * Returns the element of the given tag name that holds the character at the given position, or null.
     */
    public static Element findElement(JTextPane t, String text, int value)
    {
        final StyledDocument document = t.getStyledDocument();
        for (Element e = document.getCharacterElement(value); e != null; e = e.getParentElement())
        {
            if (text.equalsIgnoreCase(e.getName()))
                return e;
            final AttributeSet attributes = e.getAttributes();
            for (java.util.Enumeration<?> names = attributes.getAttributeNames(); names.hasMoreElements();)
            {
                final Object name = names.nextElement();
                if (text.equalsIgnoreCase(String.valueOf(name)))
                    return e;
            }
        }
        return null;
    }

    /**
     * Blends the second colour over the first by the given amount, 0 giving the first and 1 the second.
     */
    public static Color overlayScaled(Color color, Color color1, float amount)
    {
        final float keep = 1f - amount;
        return new Color(
            Math.round(color.getRed() * keep + color1.getRed() * amount),
            Math.round(color.getGreen() * keep + color1.getGreen() * amount),
            Math.round(color.getBlue() * keep + color1.getBlue() * amount),
            color.getAlpha());
    }

    /**
     * Clears the attributes that the pane gives the text typed next.
     */
    public static void resetAttributes(JTextPane t)
    {
        final MutableAttributeSet input = t.getInputAttributes();
        input.removeAttributes(input);
    }

    /**
     * Removes from the set the attributes of the given names, whatever kind of key (a CSS or HTML attribute, or a
     * plain name) holds them there.
     */
    public static void removeAttributes(MutableAttributeSet attributes, String[] names)
    {
        final java.util.List<Object> keys = new java.util.ArrayList<Object>();
        for (java.util.Enumeration<?> e = attributes.getAttributeNames(); e.hasMoreElements();)
        {
            final Object key = e.nextElement();
            for (final String name : names)
            {
                if (name != null && name.equalsIgnoreCase(String.valueOf(key)))
                {
                    keys.add(key);
                    break;
                }
            }
        }
        for (final Object key : keys)
            attributes.removeAttribute(key);
    }

    /**
     * Ends an attribute change on the text: what the pane would give the text typed next is cleared, so that
     * the change stays on the range it was made on, and the component shows the changed text.
     */
    public static void commitAttributes(javax.swing.text.JTextComponent t)
    {
        if (t instanceof JTextPane) {
            resetAttributes((JTextPane) t);
        }
        t.revalidate();
        t.repaint();
    }

    /** Shows the pane's text as its attributes now stand (see {@link #commitAttributes}). */
    public static void update(javax.swing.text.JTextComponent t)
    {
        commitAttributes(t);
    }

    /**
     * @return the colour as <code>#rrggbb</code>
     */
    public static String toHex(Color color)
    {
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * Whether the range of the pane holds text only: every leaf element in it is content (no image, rule or
     * embedded component). A maxLength of 0 or more also limits the range to that many characters; -1: no limit.
     */
    public static boolean isTextRange(JEditorPane pane, int start, int end, int maxLength)
    {
        if (maxLength >= 0 && end - start > maxLength)
            return false;
        final Document document = pane.getDocument();
        if (!(document instanceof javax.swing.text.StyledDocument))
            return true;
        final javax.swing.text.StyledDocument styled = (javax.swing.text.StyledDocument) document;
        int offset = start;
        while (offset < end)
        {
            final Element leaf = styled.getCharacterElement(offset);
            if (!AbstractDocument.ContentElementName.equals(leaf.getName()))
                return false;
            offset = Math.max(leaf.getEndOffset(), offset + 1);
        }
        return true;
    }

    /**
     * Gives an anonymous character element (one without a name) the given name; an element with a name is left as
     * it is. Returns the element.
     */
    public static Element nameElement(Element e, String name)
    {
        if (e == null || e.getName() != null || !(e.getDocument() instanceof StyledDocument))
            return e;
        final javax.swing.text.SimpleAttributeSet named = new javax.swing.text.SimpleAttributeSet();
        named.addAttribute(AbstractDocument.ElementNameAttribute, name);
        ((StyledDocument) e.getDocument()).setCharacterAttributes(e.getStartOffset(), e.getEndOffset() - e.getStartOffset(), named, false);
        return e;
    }

    /**
     * The block (paragraph) element that holds the pane's caret, or null where the document has no styled blocks.
     */
    public static Element findEnclosingElement(JEditorPane pane)
    {
        final Document document = pane.getDocument();
        if (!(document instanceof javax.swing.text.StyledDocument))
            return null;
        return ((javax.swing.text.StyledDocument) document).getParagraphElement(pane.getCaretPosition());
    }
}
