package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import javax.swing.JComponent;

/**
 * One row of a {@link WrapperPane}: holds the wrapped component and paints an optional
 * translucent overlay over it (rows that a filter leaves shown but greyed out).
 */
public class ComponentWrapper extends JComponent
{
    public final JComponent component;
    /** Whether the pane installs its mouse (drag) handlers on this row. */
    public final boolean installHandlers;
    protected final WrapperPane owner;
    private Color overlayColor;

    public ComponentWrapper(WrapperPane wrapperPane, JComponent jComponent, boolean flag)
    {
        this.owner = wrapperPane;
        this.component = jComponent;
        this.installHandlers = flag;
        setLayout(new BorderLayout());
        setOpaque(false);
        if (jComponent != null)
        {
            add(jComponent, BorderLayout.CENTER);
        }
    }

    public JComponent getComponent()
    {
        return component;
    }

    /** The same as {@link #getComponent()}. */
    public JComponent getContent()
    {
        return getComponent();
    }

    public void setOverlayColor(Color color)
    {
        if (color == null ? overlayColor != null : !color.equals(overlayColor))
        {
            this.overlayColor = color;
            repaint();
        }
    }

    @Override
    protected void paintChildren(Graphics g)
    {
        super.paintChildren(g);
        if (overlayColor != null)
        {
            g.setColor(overlayColor);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
