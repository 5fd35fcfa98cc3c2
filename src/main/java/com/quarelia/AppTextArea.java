package com.quarelia;

import java.awt.Color;
import java.awt.Font;

public class AppTextArea
{
    private Color background;
    private Object border;
    private boolean editable;
    private Font font;
    private Color foreground;
    private boolean lineWrap;
    private boolean wrapStyleWord;
    private String text;
    private int value;
    private int value2;

    public AppTextArea(String text, int value, int value2)
    {
        this.text = text;
        this.value = value;
        this.value2 = value2;
    }

    public void setBackground(Color color)
    {
        this.background = color;
    }

    public void setBorder(Object value)
    {
        this.border = value;
    }

    public void setEditable(boolean flag)
    {
        this.editable = flag;
    }

    public void setFont(Font font)
    {
        this.font = font;
    }

    public void setForeground(Color color)
    {
        this.foreground = color;
    }

    public void setLineWrap(boolean flag)
    {
        this.lineWrap = flag;
    }

    public void setWrapStyleWord(boolean flag)
    {
        this.wrapStyleWord = flag;
    }
}
