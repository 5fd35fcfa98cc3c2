package com.quarelia;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

/**
 * Look-ups on the styled document and kit of an editor pane, around its caret.
 */
public class CursorHelper
{
    /**
     * The innermost element around the caret whose name is the given tag name (for an HTML document,
     * the tag, e.g. "ul"), or null when the caret is inside none.
     */
    public static Element findElement(JTextPane jTextPane, String text)
    {
        Element element = jTextPane.getStyledDocument().getCharacterElement(jTextPane.getCaretPosition());
        while (element != null)
        {
            if (text.equals(element.getName()))
            {
                return element;
            }
            element = element.getParentElement();
        }
        return null;
    }

    /**
     * Whether the range of the component's text may be replaced as plain text: it lies within the document, holds
     * no embedded view (a component or icon element) and, where {@code maxLength} is not negative, is no longer than it.
     */
    public static boolean isSelectionValid(JTextComponent component, int start, int end, int maxLength)
    {
        final Document document = component.getDocument();
        if (start < 0 || end > document.getLength() || start > end)
        {
            return false;
        }
        if (maxLength >= 0 && end - start > maxLength)
        {
            return false;
        }
        if (!(document instanceof StyledDocument))
        {
            return true;
        }
        final StyledDocument styled = (StyledDocument) document;
        int offset = start;
        while (offset < end)
        {
            final Element element = styled.getCharacterElement(offset);
            if (javax.swing.text.StyleConstants.getComponent(element.getAttributes()) != null
                    || javax.swing.text.StyleConstants.getIcon(element.getAttributes()) != null)
            {
                return false;
            }
            offset = Math.max(element.getEndOffset(), offset + 1);
        }
        return true;
    }

    public static StyledDocument getStyledDocument(JEditorPane jEditorPane)
    {
        Document document = jEditorPane.getDocument();
        if (document instanceof StyledDocument)
        {
            return (StyledDocument) document;
        }
        throw new IllegalArgumentException("The document is not a styled document");
    }

    public static StyledEditorKit getStyledKit(JEditorPane jEditorPane)
    {
        EditorKit kit = jEditorPane.getEditorKit();
        if (kit instanceof StyledEditorKit)
        {
            return (StyledEditorKit) kit;
        }
        throw new IllegalArgumentException("The editor kit is not a styled editor kit");
    }

    /** The colour written in a style value (hex), as {@link RuntimeEnv#parseColor(String)} reads it. */
    public static Color parseColor(String value)
    {
        return RuntimeEnv.parseColor(value);
    }

    /** The colour as six hex digits, as {@link com.quarelia.util.ColorUtil#toHex(Color)} writes it. */
    public static String toHex(Color color)
    {
        return com.quarelia.util.ColorUtil.toHex(color);
    }

    /** Copies the selected text of the component to the clipboard. */
    public static void copySelection(JTextComponent component)
    {
        component.copy();
    }

    /**
     * Puts the caret of the editor where text can stand (not before the first offset of the body, see
     * {@link #getCaretOffset(JTextComponent)}) and scrolls it into view.
     */
    public static void applyCursor(JEditorPane editor)
    {
        int first = getCaretOffset(editor);
        if (editor.getCaretPosition() < first)
        {
            editor.setCaretPosition(first);
        }
        scrollToCaret(editor);
    }

    /**
     * Keeps the caret of the component where text can stand (a content view's text pane): a caret moved before the first
     * offset of the body (see {@link #getCaretOffset(JTextComponent)}) is put at it.
     */
    public static void install(final JTextComponent component)
    {
        component.addCaretListener(new javax.swing.event.CaretListener()
        {
            @Override
            public void caretUpdate(final javax.swing.event.CaretEvent e)
            {
                if (e.getDot() != e.getMark())
                {
                    return;
                }
                final int first = getCaretOffset(component);
                if (e.getDot() < first && first <= component.getDocument().getLength())
                {
                    javax.swing.SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (component.getCaretPosition() < first && first <= component.getDocument().getLength())
                            {
                                component.setCaretPosition(first);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Scrolls the component so that its caret is in view. */
    public static void scrollToCaret(JTextComponent component)
    {
        try
        {
            Rectangle2D r = component.modelToView2D(component.getCaretPosition());
            if (r != null)
            {
                component.scrollRectToVisible(r.getBounds());
            }
        }
        catch (BadLocationException e)
        {
            // the caret is always inside the document
        }
    }

    /** Sets the caret again where it stands (within the document) after the document changed under it, and scrolls it into view. */
    public static void refreshCaret(JTextComponent component)
    {
        component.setCaretPosition(Math.min(component.getCaretPosition(), component.getDocument().getLength()));
        scrollToCaret(component);
    }

    /**
     * The code's marker slot, tested against null by its users (ReplacingFilter, ResizeCursorListener,
     * ElementMatcher); it holds its normal value, non-null, which keeps them on the plain path.
     */
    private static String cursorName = "";

    public static String getCursorName()
    {
        return cursorName;
    }

    public static String getMode()
    {
        return cursorName;
    }

    public static String getState()
    {
        return cursorName;
    }

    /**
     * The first offset of the editor's document where the caret can stand in the text: the start of
     * the first leaf element inside the body (an HTML document keeps its head before it), else 0.
     */
    public static int getCaretOffset(JTextComponent component)
    {
        Element element = component.getDocument().getDefaultRootElement();
        boolean inBody = false;
        while (element != null && !element.isLeaf())
        {
            if ("body".equals(element.getName()))
            {
                inBody = true;
            }
            Element next = null;
            for (int i = 0; i < element.getElementCount() && next == null; i++)
            {
                Element child = element.getElement(i);
                if (inBody || "body".equals(child.getName()) || containsBody(child))
                {
                    next = child;
                }
            }
            if (next == null)
            {
                return inBody ? element.getStartOffset() : 0;
            }
            element = next;
        }
        return element != null && inBody ? element.getStartOffset() : 0;
    }

    /** Lays the pane out again for the screen after it was laid out for pages (as ComponentPrinter2.print does when it ends). */
    public static void restore(JEditorPane pane)
    {
        pane.revalidate();
        pane.repaint();
    }

    /** Puts the caret back on the first offset where it can stand ({@link #getCaretOffset}), as after an insert that failed. */
    public static void reset(JEditorPane pane)
    {
        pane.setCaretPosition(Math.min(getCaretOffset(pane), pane.getDocument().getLength()));
    }

    private static boolean containsBody(Element element)
    {
        for (int i = 0; i < element.getElementCount(); i++)
        {
            Element child = element.getElement(i);
            if ("body".equals(child.getName()) || containsBody(child))
            {
                return true;
            }
        }
        return false;
    }
}
