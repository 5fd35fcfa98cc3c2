package com.quarelia;

import java.awt.Color;
import java.nio.charset.Charset;

public class CheckBoxWidget<T>
{
    private Object applyFontValue;
    private Charset visible;
    private Color accent;
    private boolean enabled;
    private float scale;

    public void applyFont(Object value)
    {
        this.applyFontValue = value;
    }

    public Charset isVisible()
    {
        return visible;
    }

    public void setAccent(Color color)
    {
        this.accent = color;
    }

    public void setEnabled(boolean flag)
    {
        this.enabled = flag;
    }

    public void setScale(float amount)
    {
        this.scale = amount;
    }

    public void setVisible(boolean flag)
    {
        this.visible = (Charset) flag;
    }
}
