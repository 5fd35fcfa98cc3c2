package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * A text pane whose content is a run of parts: pieces of text and embedded components (tokens, value links) that
 * stand between them.
 */
public class ComplexTextPane extends JTextPane
{

    private static com.quarelia.bean.Bean[] cachedBeans;

    public static com.quarelia.bean.Bean[] cachedBeans()
    {
        return cachedBeans;
    }

    public static void cacheBeans(com.quarelia.bean.Bean[] beans)
    {
        cachedBeans = beans;
    }

    /** Adds the text at the end of the content. */
    public void appendText(String text)
    {
        insertAt(getDocument().getLength(), text);
    }

    /** Puts the text in at the caret. */
    public void insertText(String text)
    {
        insertAt(getCaretPosition(), text);
    }

    /** Adds the component at the end of the content. */
    public void appendNode(Component node)
    {
        setCaretPosition(getDocument().getLength());
        insertComponent(node);
    }

    /** Puts the component in at the caret. */
    public void insertToken(Component token)
    {
        insertComponent(token);
    }

    /** The parts of the content in order: each piece of text as a String, each embedded component as itself. */
    public List<Object> getParts()
    {
        List<Object> parts = new ArrayList<Object>();
        StyledDocument document = getStyledDocument();
        StringBuilder text = new StringBuilder();
        collectParts(document.getDefaultRootElement(), document, parts, text);
        if (text.length() > 0)
        {
            parts.add(text.toString());
        }
        return parts;
    }

    /** The parts of the content ({@link #getParts()}). */
    public List<Object> getContents()
    {
        return getParts();
    }

    private void insertAt(int offset, String text)
    {
        if (text == null || text.isEmpty())
        {
            return;
        }
        try
        {
            getStyledDocument().insertString(offset, text, null);
        }
        catch (BadLocationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void collectParts(Element element, StyledDocument document, List<Object> parts, StringBuilder text)
    {
        if (!element.isLeaf())
        {
            for (int i = 0; i < element.getElementCount(); i++)
            {
                collectParts(element.getElement(i), document, parts, text);
            }
            return;
        }
        AttributeSet attributes = element.getAttributes();
        Component component = StyleConstants.getComponent(attributes);
        if (component != null)
        {
            if (text.length() > 0)
            {
                parts.add(text.toString());
                text.setLength(0);
            }
            parts.add(component);
            return;
        }
        int start = element.getStartOffset();
        int end = Math.min(element.getEndOffset(), document.getLength());
        if (end > start)
        {
            try
            {
                text.append(document.getText(start, end - start));
            }
            catch (BadLocationException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
}
