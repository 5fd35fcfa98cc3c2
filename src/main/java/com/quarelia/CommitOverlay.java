package com.quarelia;

import java.awt.Component;
import java.awt.Graphics;

/**
 * The busy icon that fades over a component while a commit runs. The overlay itself is the one that
 * {@link BusyIndicator} holds for a component (its show() and paintBusyIcon()).
 */
public class CommitOverlay
{
    private final BusyIndicator indicator;

    public CommitOverlay(Component component)
    {
        this.indicator = new BusyIndicator(component);
    }

    public void paintBusyIcon(Graphics graphics)
    {
        indicator.paintBusyIcon(graphics);
    }

    public void show()
    {
        indicator.show();
    }
}
