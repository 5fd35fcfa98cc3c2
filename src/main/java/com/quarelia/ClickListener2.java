/*
 * Reorders the rows of a WrapperPane's panel by drag, keeping all drag state in fields of the
 * pane. A left press on a row records that row and the press point. A vertical drag past a small
 * threshold starts the drag, sets the move cursor and updates the drop index on each move. Release
 * restores the cursor, clears the state and, if the drop index changes the row's place, moves the
 * row and tells the pane.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * The mouse handler of a {@link WrapperPane}: dragging a row moves it to the drop position that
 * the pane marks while the drag lasts.
 */
public class ClickListener2 extends MouseInputAdapter
{
    /**
     * Vertical distance in pixels from the press, measured on y alone, that starts a drag; a move
     * of 3 pixels leaves it a click.
     */
    private static final int DRAG_THRESHOLD = 4;

    private WrapperPane wrapperPane;

    public ClickListener2(WrapperPane wrapperPane)
    {
        this.wrapperPane = wrapperPane;
    }

    /**
     * Walks up from the component that was hit to the nearest ComponentWrapper, so a press on a
     * row's inner parts counts; gives null if none encloses it.
     */
    private ComponentWrapper wrapperOf(Component c)
    {
        while (c != null && !(c instanceof ComponentWrapper))
        {
            c = c.getParent();
        }
        return (ComponentWrapper) c;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        if (!SwingUtilities.isLeftMouseButton(e))
        {
            return;
        }
        final ComponentWrapper cw = wrapperOf(e.getComponent());
        // Only rows placed directly in the pane's panel can be dragged.
        if (cw == null || cw.getParent() != wrapperPane.panel)
        {
            return;
        }
        wrapperPane.dragWrapper = cw;
        // Converted to panel coordinates so it compares with later drag points and with the rows'
        // bounds.
        wrapperPane.dragOrigin = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), wrapperPane.panel);
        wrapperPane.dragging = false;
        wrapperPane.dropIndex = -1;
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        if (wrapperPane.dragWrapper == null)
        {
            return;
        }
        final Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), wrapperPane.panel);
        if (!wrapperPane.dragging)
        {
            if (Math.abs(p.y - wrapperPane.dragOrigin.y) < DRAG_THRESHOLD)
            {
                return;
            }
            wrapperPane.dragging = true;
            wrapperPane.hideDragHighlight = false;
            wrapperPane.cursorOwner = e.getComponent();
            // Saved so that release can restore the cursor of this same component.
            wrapperPane.previousCursor = wrapperPane.cursorOwner.getCursor();
            wrapperPane.cursorOwner.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }
        wrapperPane.dropIndex = dropIndexAt(p.y);
        wrapperPane.panel.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        final ComponentWrapper cw = wrapperPane.dragWrapper;
        final int index = wrapperPane.dropIndex;
        // Taken before the state is reset below.
        final boolean moved = wrapperPane.dragging && cw != null && index >= 0;
        if (wrapperPane.cursorOwner != null)
        {
            wrapperPane.cursorOwner.setCursor(wrapperPane.previousCursor);
        }
        wrapperPane.cursorOwner = null;
        wrapperPane.previousCursor = null;
        wrapperPane.dragWrapper = null;
        wrapperPane.dragOrigin = null;
        wrapperPane.dropIndex = -1;
        wrapperPane.dragging = false;
        wrapperPane.hideDragHighlight = true;
        if (moved)
        {
            final int from = wrapperPane.indexOfComponent(cw.component);
            // Dropping before the row itself or just after it (index from or from + 1) keeps the
            // order, so nothing moves.
            if (from >= 0 && index != from && index != from + 1)
            {
                wrapperPane.panel.remove(cw);
                // Removing the row shifts later rows up by one, so a target past it is lowered: a
                // row at 1 dropped at index 4 ends at 3.
                wrapperPane.panel.add(cw, index > from ? index - 1 : index);
                wrapperPane.panel.revalidate();
                wrapperPane.onContentsChanged();
            }
        }
        wrapperPane.panel.repaint();
    }

    /** The index before which a row dropped at height y goes (the row count puts it last). */
    private int dropIndexAt(int y)
    {
        // Returns the first row whose vertical midpoint lies below y: with rows at y 0 and 20,
        // each 20 high, y = 25 gives 1 and y = 35 gives 2.
        final int k = wrapperPane.panel.getComponentCount();
        for (int i = 0; i < k; i++)
        {
            final Component c = wrapperPane.panel.getComponent(i);
            if (y < c.getY() + c.getHeight() / 2)
            {
                return i;
            }
        }
        return k;
    }
}
