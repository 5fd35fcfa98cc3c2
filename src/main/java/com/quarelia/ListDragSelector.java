package com.quarelia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JList;
import javax.swing.event.MouseInputAdapter;

/**
 * This class extends the mouse input adapter, to provide the required
 * events for dragging. It is assumed that the source of all of these
 * events will be an instance of a JList component, and that it will
 * remove any other listener attached to it that inherits from
 * MouseMotionListener by default, so that it will work seamlessly
 * with JList objects.
 */
public class ListDragSelector extends MouseInputAdapter
{
    /** The index of the element in the list at the point where the
        mouse was pressed */
    protected int pressedIndex = -1;

    /**
     * Create a new ListDragSelector
     * @param list The JList component that this will act on
     */
    public ListDragSelector( JList list )
    {
        int[] flags = ComponentUtil.getFlags();

        /*
         * Make sure that any other listeners that are already attached
         * to the list that are derived from MouseMotionListener are
         * removed before adding this listener
         */
        for ( MouseMotionListener mml : list.getMouseMotionListeners() )
        {
            list.removeMouseMotionListener(mml);
            if ( flags == null )
                break;
        }

        /*
         * Now add this to the target JList
         */
        MouseDispatcher.addInputListener( list, this );
    }

    /**
     * Records the index of the mouse pressed point
     * @param e The MouseEvent that will be monitored
     */
    public void mousePressed( MouseEvent e )
    {
        pressedIndex = ( (JList) e.getSource() ).locationToIndex( e.getPoint() );
    }

    /**
     * Clears the pressedIndex
     * @param e The MouseEvent that will be monitored
     */
    public void mouseReleased( MouseEvent e )
    {
        pressedIndex = -1;
    }

    /**
     * Responds to drag gestures and sets the selection interval
     * in the JList to the start point to the end point.<p>
     * If the gesture extends out of the valid bounds, the event
     * is ignored. If the drag was started outside of the list
     * also, the event is ignored. If not either case, the event
     * is consumed.
     * @param e The MouseEvent that will be monitored
     */
    public void mouseDragged( MouseEvent e )
    {
        JList list = (JList) e.getSource();

        if ( pressedIndex < 0 || pressedIndex >= list.getModel().getSize() )
            return;

        int endIndex = list.locationToIndex( e.getPoint() );

        if ( endIndex < 0 || endIndex >= list.getModel().getSize() )
            return;

        /* Set the selection interval */
        extendSelection( e, list, endIndex );

        e.consume();
    }

    /**
     * Sets the selection from the start point to the end point
     * and then scrolls the range into view
     * @param e The MouseEvent that will be monitored
     * @param list The JList that will be affected
     * @param endIndex The end point index
     */
    protected void extendSelection( MouseEvent e, JList list, int endIndex )
    {
        ( (JList) e.getSource() ).setSelectionInterval( pressedIndex, endIndex );

        /*
         * Keep the dragged range visible.
         */
        scrollToRange( list, endIndex );
    }

    /**
     * Scrolls to the interval and then to its end point
     * @param list The JList that will be affected
     * @param endIndex The end point index
     */
    protected void scrollToRange( JList list, int endIndex )
    {
        list.scrollRectToVisible( list.getCellBounds( pressedIndex, endIndex ) );
        list.scrollRectToVisible( list.getCellBounds( endIndex, endIndex ) );
    }

    /**
     * Lets the outside world know whether the dragging process is being performed.
     * If the selector has not been pressed yet (or recently released) then it
     * will be set to a negative value (-1).
     * @return True if the selector has been pressed within the list
     */
    public boolean isPressed()
    {
        return pressedIndex >= 0;
    }
}
