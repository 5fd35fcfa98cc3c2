/*
 * Swing text view for an HTML horizontal rule. It reads SIZE and NOSHADE from the element, and CSS
 * top and bottom margins from the style sheet, at construction and after any change covering the
 * whole element. Layout takes the full width, with a height of size plus margins. A position maps
 * to the start offset or to the end offset, depending on which half of the box it falls in.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

public class HorizontalRuleView extends View
{

    public HorizontalRuleView(Element elem)
    {
        super(elem);
        loadAttributes();
    }

    /**
     * Resets size and noShade but not the margins, so margins keep earlier values when the style
     * sheet yields no attributes. The cast requires an HTMLDocument.
     */
    protected void loadAttributes()
    {
        StyleSheet sheet = ((HTMLDocument)getDocument()).getStyleSheet();
        Element e = getElement();
        AttributeSet eAttr = e.getAttributes();
        attributes = sheet.getViewAttributes(this);
        size = 0;
        noShade = null;
        if(attributes != null)
        {
            noShade = (String)eAttr.getAttribute(HTML.Attribute.NOSHADE);
            Object attr = eAttr.getAttribute(HTML.Attribute.SIZE);
            // A non-numeric SIZE string makes Integer.parseInt throw NumberFormatException out of
            // loading.
            if(attr != null && (attr instanceof String))
                size = Integer.parseInt((String)attr);
            attributes.getAttribute(CSS.Attribute.WIDTH);
            topMargin = getMarginValue(CSS.Attribute.MARGIN_TOP, attributes);
            bottomMargin = getMarginValue(CSS.Attribute.MARGIN_BOTTOM, attributes);
        }
        // A missing, zero or negative SIZE becomes 2.
        size = Math.max(2, size);
    }

    /**
     * Returns 0 when the attribute is absent; a string form that Float.valueOf cannot parse throws
     * NumberFormatException.
     */
    private float getMarginValue(CSS.Attribute name, AttributeSet attr)
    {
        Object marginAttr = attr.getAttribute(name);
        if(marginAttr != null)
            return Float.valueOf(marginAttr.toString()).floatValue();
        return 0.0F;
    }

    @Override
    public void paint(Graphics g, Shape a)
    {
    }

    /**
     * Axis 0 (X) reports 1. Axis 1 (Y) is size plus 2 plus both margins, e.g. SIZE 3 with margins
     * 4 and 6 gives 3+2+4+6 = 15.
     */
    @Override
    public float getPreferredSpan(int axis)
    {
        switch(axis)
        {
        case 0: // '\0'
            return 1.0F;

        case 1: // '\001'
            if(size > 0)
                return (float)(size + 1 * 2) + topMargin + bottomMargin;
            if(noShade != null)
                return 4F + topMargin + bottomMargin;
            else
                return 2.0F + topMargin + bottomMargin;
        }
        // Any axis other than 0 or 1 throws, with the message text followed by the axis.
        throw new IllegalArgumentException(message + axis);
    }

    @Override
    public int getResizeWeight(int axis)
    {
        switch(axis)
        {
        case 0: // '\0'
            return 1;

        case 1: // '\001'
            return 0;
        }
        return 0;
    }

    /**
     * 3000 equals View.ForcedBreakWeight, forcing a break along X; Y never breaks.
     */
    @Override
    public int getBreakWeight(int axis, float pos, float len)
    {
        if(axis == 0)
            return 3000;
        else
            return 0;
    }

    /**
     * Returns null rather than a fragment, so the rule is never split.
     */
    @Override
    public View breakView(int axis, int p0, float pos, float len)
    {
        return null;
    }

    /**
     * Offsets from start to end inclusive give a zero-width rectangle at the left edge, or at the
     * right edge for the end offset.
     */
    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b)
        throws BadLocationException
    {
        int p0 = getStartOffset();
        int p1 = getEndOffset();
        if(pos >= p0 && pos <= p1)
        {
            Rectangle r = a.getBounds();
            if(pos == p1)
                r.x += r.width;
            r.width = 0;
            return r;
        } else
        {
            return null;
        }
    }

    /**
     * Requires a Rectangle allocation and a bias array of at least one slot; e.g. x=40 in a box at
     * 0 with width 100 lies left of 50, giving the start offset.
     */
    @Override
    public int viewToModel(float x, float y, Shape a, Position.Bias bias[])
    {
        Rectangle alloc = (Rectangle)a;
        if(x < (float)(alloc.x + alloc.width / 2))
        {
            bias[0] = Position.Bias.Forward;
            return getStartOffset();
        } else
        {
            bias[0] = Position.Bias.Backward;
            return getEndOffset();
        }
    }

    @Override
    public AttributeSet getAttributes()
    {
        return attributes;
    }

    /**
     * Reloads only when the changed range starts at or before this element and reaches its end.
     */
    @Override
    public void changedUpdate(DocumentEvent changes, Shape a, ViewFactory f)
    {
        super.changedUpdate(changes, a, f);
        int pos = changes.getOffset();
        if(pos <= getStartOffset() && pos + changes.getLength() >= getEndOffset())
            loadAttributes();
    }

    private String noShade = null;
    private int size = 0;
    private float topMargin;
    private float bottomMargin;
    private static final int ROW_SPAN_KIND = 1;
    private static final int COLUMN_SPAN_KIND = 1;
    private AttributeSet attributes;
    private static final String message;

    // decodes the message text
    static 
    {
        char chars[] = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do
        {
            int mask;
            switch(index % 7)
            {
            case 0:
                mask = 116;
                break;
            case 1:
                mask = 93;
                break;
            case 2:
                mask = 9;
                break;
            case 3:
                mask = 19;
                break;
            case 4:
                mask = 5;
                break;
            case 5:
                mask = 40;
                break;
            default:
                mask = 20;
                break;
            }
            chars[index] = (char)(chars[index] ^ (37 ^ mask));
            index++;
        } while(index < chars.length);
        message = new String(chars).intern();
    }
}
