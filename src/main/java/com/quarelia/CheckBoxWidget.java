package com.quarelia;

import java.awt.Color;
import java.nio.charset.Charset;

public class CheckBoxWidget<T>
{
    private Object applyFontValue;
    private Charset visible;
    private Color accent;
    private ArrowStyle arrowStyle;
    private String caption;
    private boolean enabled;
    private String setLabelTextText;
    private String setLabelTextText1;
    private float scale;
    private String selectionText;
    private boolean selectionVisible;
    private boolean useDefaultText;
    private boolean useFullText;
    private boolean visibleBoolean;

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

    public void setArrowStyle(ArrowStyle arrowStyle)
    {
        this.arrowStyle = arrowStyle;
    }

    public void setCaption(String text)
    {
        this.caption = text;
    }

    public void setEnabled(boolean flag)
    {
        this.enabled = flag;
    }

    public void setLabelText(String text, String text1)
    {
        this.setLabelTextText = text;
        this.setLabelTextText1 = text1;
    }

    public void setScale(float amount)
    {
        this.scale = amount;
    }

    public void setSelectionText(String text)
    {
        this.selectionText = text;
    }

    public void setSelectionVisible(boolean flag)
    {
        this.selectionVisible = flag;
    }

    public void setUseDefaultText(boolean flag)
    {
        this.useDefaultText = flag;
    }

    public void setUseFullText(boolean flag)
    {
        this.useFullText = flag;
    }

    public void setVisible(boolean flag)
    {
        this.visibleBoolean = flag;
    }
}
