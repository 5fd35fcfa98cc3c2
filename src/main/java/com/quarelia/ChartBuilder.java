package com.quarelia;

import java.awt.Graphics2D;

/**
 * What a {@link PainterComponent} paints: brought up to date, then painted onto the component.
 */
public abstract class ChartBuilder
{
    /** Brings what is painted up to date before it is painted. */
    public abstract void prepare();

    /** Paints onto the given graphics, in the component's coordinates. */
    public abstract void paint(Graphics2D g);
}
