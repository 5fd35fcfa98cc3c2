package com.quarelia;

public class CaptionLabel extends javax.swing.JLabel
{
    private float fontSize;
    private int fontStyle;

    public CaptionLabel()
    {
    }

    public CaptionLabel(String text)
    {
        super(text);
    }

    public CaptionLabel(javax.swing.Icon icon)
    {
        super(icon);
    }

    public void setFontSize(float amount)
    {
        this.fontSize = amount;
    }

    public void setFontStyle(int value)
    {
        this.fontStyle = value;
    }
}
