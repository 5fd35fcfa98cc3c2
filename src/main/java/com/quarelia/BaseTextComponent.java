package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import javax.accessibility.AccessibleContext;
import javax.swing.border.Border;

public class BaseTextComponent
{
    public AccessibleContext accessibleContext;
    public Object superValue;
    private String firePropertyChangeText;
    private Component firePropertyChangeComponent;
    private Component firePropertyChangeComponent2;
    private float alignmentX;
    private float alignmentY;
    private Color background;
    private Border border;
    private Object font;
    private Color foreground;
    private int height;
    private Insets insets;
    private String name;
    private int size;
    private String toolTipText;
    private int width;
    private boolean enabled;
    private boolean opaque;
    private boolean preferredSizeSet;
    private boolean visible;
    private int repaintCount;
    private int revalidateCount;
    private boolean focusable;
    private Object layout;

    public void firePropertyChange(String text, Component component, Component component2)
    {
        this.firePropertyChangeText = text;
        this.firePropertyChangeComponent = component;
        this.firePropertyChangeComponent2 = component2;
    }

    public float getAlignmentX()
    {
        return alignmentX;
    }

    public float getAlignmentY()
    {
        return alignmentY;
    }

    public Color getBackground()
    {
        return background;
    }

    public Border getBorder()
    {
        return border;
    }

    public Object getFont()
    {
        return font;
    }

    public Color getForeground()
    {
        return foreground;
    }

    public int getHeight()
    {
        return height;
    }

    public Insets getInsets()
    {
        return insets;
    }

    public String getName()
    {
        return name;
    }

    public int getSize()
    {
        return size;
    }

    public String getToolTipText()
    {
        return toolTipText;
    }

    public int getWidth()
    {
        return width;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isOpaque()
    {
        return opaque;
    }

    public boolean isPreferredSizeSet()
    {
        return preferredSizeSet;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void repaint()
    {
        repaintCount++;
    }

    public void revalidate()
    {
        revalidateCount++;
    }

    public void setBackground(Color color)
    {
        this.background = color;
    }

    public void setFocusable(boolean flag)
    {
        this.focusable = flag;
    }

    public void setForeground(Color color)
    {
        this.foreground = color;
    }

    public void setLayout(Object value)
    {
        this.layout = value;
    }

    public void setOpaque(boolean flag)
    {
        this.opaque = flag;
    }
}
