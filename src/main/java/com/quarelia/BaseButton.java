package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import javax.swing.border.Border;

public class BaseButton
{
    private Dimension preferredSize;
    private boolean visible;
    private float alignmentX;
    private Border border;
    private boolean focusable;
    private Font font;
    private Insets margin;
    private boolean opaque;
    private String text;
    private String toolTipText;

    public Dimension getPreferredSize()
    {
        return preferredSize;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setAlignmentX(float amount)
    {
        this.alignmentX = amount;
    }

    public void setBorder(Border border)
    {
        this.border = border;
    }

    public void setFocusable(boolean flag)
    {
        this.focusable = flag;
    }

    public void setFont(Font font)
    {
        this.font = font;
    }

    public void setMargin(Insets insets)
    {
        this.margin = insets;
    }

    public void setOpaque(boolean flag)
    {
        this.opaque = flag;
    }

    public void setPreferredSize(Dimension dimension)
    {
        this.preferredSize = dimension;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setToolTipText(String text)
    {
        this.toolTipText = text;
    }

    public void setVisible(boolean flag)
    {
        this.visible = flag;
    }
}
