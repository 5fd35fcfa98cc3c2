package com.quarelia;

import java.awt.Color;
import java.awt.Rectangle;
import javax.swing.JComponent;

public class ComponentWrapper
{
    public JComponent component;
    public boolean installHandlers;
    private Rectangle bounds;
    private boolean visible;
    private Object overlayColor;
    private WrapperPane wrapperPane;
    private JComponent jComponent;
    private boolean flag;

    public ComponentWrapper(WrapperPane wrapperPane, JComponent jComponent, boolean flag)
    {
        this.wrapperPane = wrapperPane;
        this.jComponent = jComponent;
        this.flag = flag;
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public JComponent getComponent()
    {
        return component;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setOverlayColor(Object value)
    {
        this.overlayColor = value;
    }

    public void setOverlayColor(Color color)
    {
        this.overlayColor = color;
    }

    public Object setVisible(boolean flag)
    {
        this.visible = flag;
        return null;
    }
}
