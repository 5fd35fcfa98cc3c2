package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

/**
 * An icon that is a plain square of one colour, the size of a colour swatch ({@link ColorSwatchIcon}); it is that colour
 * too, so that the colour menus tell their swatch (the "no colour" choice) from a chosen colour.
 */
public class ColorIcon extends Color implements Icon
{
    private Color color;

    public ColorIcon(Color color)
    {
        super(color == null ? 0 : color.getRGB(), true);
        this.color = color;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        final Color saveColor = g.getColor();
        g.setColor(color);
        g.fillRect(x, y, getIconWidth(), getIconHeight());
        g.setColor(saveColor);
    }

    @Override
    public int getIconWidth()
    {
        return 14;
    }

    @Override
    public int getIconHeight()
    {
        return 14;
    }
}
