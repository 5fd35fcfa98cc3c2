package com.quarelia;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import javax.swing.JComponent;

/**
 * The view that a {@link FadeLayerPane} lays over its window while the fade is shown; it paints the
 * shade and takes the mouse events so that they do not reach the components below.
 */
public class BlockerView extends JComponent
{
    private FadeLayerPane fadeLayerPane;

    public BlockerView(FadeLayerPane fadeLayerPane)
    {
        this.fadeLayerPane = fadeLayerPane;
        final MouseAdapter consumer = new MouseAdapter() {};
        addMouseListener(consumer);
        addMouseMotionListener(consumer);
        addMouseWheelListener(consumer);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        fadeLayerPane.paintShade(g);
    }
}
