package com.quarelia;

import java.util.List;

public class AppContext3
{
    public NodeProperty alignmentProperty;
    public NodeProperty backgroundColorProperty;
    public NodeProperty colorProperty;
    public NodeProperty filterProperty;
    public NodeProperty fontNameProperty;
    public NodeProperty fontSizeProperty;
    public NodeProperty fontStyleProperty;
    public NodeProperty primaryToggleProperty;
    public List<NodeProperty> properties;
    public NodeProperty secondaryToggleProperty;
    public NodeProperty sizeProperty;
    public NodeProperty toolsProperty;
    public NodeProperty viewProperty;
    private Object items;
    private int maximum;
    private int minimum;
    private Object sizeLimits;
    private boolean alignment;
    private boolean backgroundColor;
    private boolean color;
    private boolean filterMenuEnabled;
    private boolean primaryToggleEnabled;
    private boolean secondaryToggleEnabled;
    private boolean editable;
    private int maxWidth;
    private boolean wrapping;
    private String text;
    private FontSettings fontSettings;
    private int value;

    public AppContext3(String text, FontSettings fontSettings, int value)
    {
        this.text = text;
        this.fontSettings = fontSettings;
        this.value = value;
    }

    public Object getItems()
    {
        return items;
    }

    public int getMaximum()
    {
        return maximum;
    }

    public int getMinimum()
    {
        return minimum;
    }

    public List<NodeProperty> getProperties()
    {
        return properties;
    }

    public Object getSizeLimits()
    {
        return sizeLimits;
    }

    public boolean hasAlignment()
    {
        return alignment;
    }

    public boolean hasBackgroundColor()
    {
        return backgroundColor;
    }

    public boolean hasColor()
    {
        return color;
    }

    public boolean isFilterMenuEnabled()
    {
        return filterMenuEnabled;
    }

    public boolean isPrimaryToggleEnabled()
    {
        return primaryToggleEnabled;
    }

    public boolean isSecondaryToggleEnabled()
    {
        return secondaryToggleEnabled;
    }

    public void setEditable(boolean flag)
    {
        this.editable = flag;
    }

    public void setMaxWidth(int value)
    {
        this.maxWidth = value;
    }

    public void setWrapping(boolean flag)
    {
        this.wrapping = flag;
    }
}
