package com.quarelia;

import java.awt.Color;
import javax.swing.border.Border;

public class BaseTextField
{
    private Object fieldSupport;
    private Object foreground;
    private int height;
    private String text;
    private int width;
    private boolean editable;
    private int repaintCount;
    private Color background;
    private Border border;
    private int caretPosition;
    private int scrollOffset;

    public BaseTextField(String text)
    {
        this.text = text;
    }

    public Object getFieldSupport()
    {
        return fieldSupport;
    }

    public Object getForeground()
    {
        return foreground;
    }

    public int getHeight()
    {
        return height;
    }

    public String getText()
    {
        return text;
    }

    public int getWidth()
    {
        return width;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void repaint()
    {
        repaintCount++;
    }

    public void setBackground(Color color)
    {
        this.background = color;
    }

    public void setBorder(Border border)
    {
        this.border = border;
    }

    public void setCaretPosition(int value)
    {
        this.caretPosition = value;
    }

    public void setForeground(Color color)
    {
        this.foreground = color;
    }

    public void setScrollOffset(int value)
    {
        this.scrollOffset = value;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
