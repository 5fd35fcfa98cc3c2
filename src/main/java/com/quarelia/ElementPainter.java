package com.quarelia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * The painters of an element, one for each paint mode: each draws into the
 * element's bounds with the colours of its scheme and state.
 */
final class ElementPainter
{
    private static final int ARC = 6;
    
    private ElementPainter()
    {
    }
    
    /**
     * A filled body with a frame around it.
     */
    static void paintFramed(Graphics g, ComponentBase element, boolean active)
    {
        Graphics2D g2 = begin(g);
        try
        {
            fill(g2, element, element.getFillColor(), true);
            g2.setColor(active ? element.getTextColor() : element.getFrameColor());
            g2.drawRoundRect(element.getX(), element.getY(), element.getWidth() - 1, element.getHeight() - 1, ARC, ARC);
        }
        finally
        {
            g2.dispose();
        }
    }
    
    /**
     * A flat body without a frame; when active a line is drawn under it.
     */
    static void paintFlat(Graphics g, ComponentBase element, boolean active)
    {
        Graphics2D g2 = begin(g);
        try
        {
            fill(g2, element, element.getFillColor(), false);
            if (active)
            {
                g2.setColor(element.getTextColor());
                int y = element.getY() + element.getHeight() - 1;
                g2.drawLine(element.getX(), y, element.getX() + element.getWidth() - 1, y);
            }
        }
        finally
        {
            g2.dispose();
        }
    }
    
    /**
     * A button, raised or sunk; its highlight is drawn on the lit edge.
     */
    static void paintButton(Graphics g, ComponentBase element, boolean raised, boolean active)
    {
        Graphics2D g2 = begin(g);
        try
        {
            boolean pressed = element.state == ComponentBase.STATE_PRESSED;
            fill(g2, element, element.getFillColor(), true);
            Color highlight = element.getHighlightColor();
            Color light = highlight != null ? highlight : Color.WHITE;
            Color dark = element.getFrameColor();
            boolean up = raised != pressed;
            int x = element.getX();
            int y = element.getY();
            int w = element.getWidth() - 1;
            int h = element.getHeight() - 1;
            g2.setColor(up ? light : dark);
            g2.drawLine(x + 1, y + 1, x + w - 1, y + 1);
            g2.drawLine(x + 1, y + 1, x + 1, y + h - 1);
            g2.setColor(up ? dark : light);
            g2.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
            g2.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 1);
            g2.setColor(active ? element.getTextColor() : dark);
            g2.drawRoundRect(x, y, w, h, ARC, ARC);
        }
        finally
        {
            g2.dispose();
        }
    }
    
    /**
     * A toggle: filled with the accent when on, outlined when off.
     */
    static void paintToggle(Graphics g, ComponentBase element, boolean on, boolean active)
    {
        Graphics2D g2 = begin(g);
        try
        {
            if (on)
            {
                fill(g2, element, element.getFillColor(), true);
            }
            g2.setColor(active || on ? element.getTextColor() : element.getFrameColor());
            g2.drawRoundRect(element.getX(), element.getY(), element.getWidth() - 1, element.getHeight() - 1, ARC, ARC);
        }
        finally
        {
            g2.dispose();
        }
    }
    
    /**
     * A check box, with a tick when selected.
     */
    static void paintCheckBox(Graphics g, ComponentBase element, boolean selected)
    {
        Graphics2D g2 = begin(g);
        try
        {
            int[] box = box(element);
            g2.setColor(element.getFillColor());
            g2.fillRect(box[0], box[1], box[2], box[2]);
            g2.setColor(element.getFrameColor());
            g2.drawRect(box[0], box[1], box[2], box[2]);
            if (selected)
            {
                g2.setColor(element.getTextColor());
                int s = box[2];
                g2.drawLine(box[0] + s / 5, box[1] + s / 2, box[0] + s * 2 / 5, box[1] + s * 3 / 4);
                g2.drawLine(box[0] + s * 2 / 5, box[1] + s * 3 / 4, box[0] + s * 4 / 5, box[1] + s / 4);
            }
        }
        finally
        {
            g2.dispose();
        }
    }
    
    /**
     * A check box of three states: a tick when true, empty when false and a
     * bar when the state is mixed (null).
     */
    static void paintTriState(Graphics g, ComponentBase element, Boolean state)
    {
        if (state != null)
        {
            paintCheckBox(g, element, state.booleanValue());
            return;
        }
        paintCheckBox(g, element, false);
        Graphics2D g2 = begin(g);
        try
        {
            int[] box = box(element);
            int s = box[2];
            g2.setColor(element.getTextColor());
            g2.fillRect(box[0] + s / 4, box[1] + s / 2 - 1, s / 2 + 1, 2);
        }
        finally
        {
            g2.dispose();
        }
    }
    
    /**
     * The square of a check box, centred in the element: x, y and side.
     */
    private static int[] box(ComponentBase element)
    {
        int side = Math.max(0, Math.min(element.getWidth(), element.getHeight()) - 3);
        int x = element.getX() + (element.getWidth() - side) / 2;
        int y = element.getY() + (element.getHeight() - side) / 2;
        return new int[] {x, y, side};
    }
    
    private static void fill(Graphics2D g2, ComponentBase element, Color color, boolean rounded)
    {
        g2.setColor(color);
        if (rounded)
        {
            g2.fillRoundRect(element.getX(), element.getY(), element.getWidth(), element.getHeight(), ARC, ARC);
        }
        else
        {
            g2.fillRect(element.getX(), element.getY(), element.getWidth(), element.getHeight());
        }
    }
    
    private static Graphics2D begin(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g2;
    }
}
