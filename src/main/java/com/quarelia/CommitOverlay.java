package com.quarelia;

import java.awt.Component;
import java.awt.Graphics;

public class CommitOverlay
{
    private Graphics paintBusyIconGraphics;
    private int showCount;
    private Component component;

    public CommitOverlay(Component component)
    {
        this.component = component;
    }

    public void paintBusyIcon(Graphics graphics)
    {
        this.paintBusyIconGraphics = graphics;
    }

    public void show()
    {
        showCount++;
    }
}
