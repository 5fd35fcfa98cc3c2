/*
 * Split pane whose divider is painted only while it is being dragged or the pointer is near it.
 * While displayable, the pane registers a change listener with ActiveWindowHolder.
 * updateHoverState compares the current pointer location with a strip around the divider and sets
 * the hovering flag. That flag switches the divider's paint suppression on or off and turns off
 * optimized drawing while hovering. Each layout pass places the divider over the hover strip.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public class ISplitPaneWithHoverDividers extends ISplitPane
{
    /**
     * Registered in addNotify and removed in removeNotify, so the pane listens only while it is in
     * a displayable hierarchy.
     */
    private final ChangeListener changeListener = new SplitPaneChangeListener( this );
    private boolean hovering = false;

    public ISplitPaneWithHoverDividers( int orientation )
    {
        super( orientation );

        setHighlightEnabled( false );

        // A fixed 7-pixel divider that replaces the scaled size set by the superclass.
        setDividerSize( 7 );
        // Translucent fill and border colours, with alpha 0xcc and 0x66.
        getHoverDivider().setBackgroundColor( new Color( 0xccffffff, true ) );
        getHoverDivider().setBorderColor( new Color( 0x66000000, true ) );
    }

    @Override
    public void setHighlightEnabled( boolean highlightEnabled )
    {
        if( highlightEnabled )
        {
            System.err.println( message );
        }
        // Always delegates, so the value is stored whether or not it is true.
        super.setHighlightEnabled( highlightEnabled );
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        ActiveWindowHolder.instance.listeners.addListener( this.changeListener, true );
    }

    @Override
    public void removeNotify()
    {
        super.removeNotify();
        ActiveWindowHolder.instance.listeners.removeListener( this.changeListener );
    }

    /**
     * Hovering is true while a divider drag is active (last drag location 0 or more) or while the
     * pane is showing and the current pointer point, treated as screen coordinates and converted
     * into this pane, lies in the hover strip.
     */
    final void updateHoverState()
    {
        int baseSize = ISplitPane.getFlags();
        int toString = baseSize;
        boolean limit = false;
        if( ( (CustomSplitPaneUI)getUI() ).getLastDragLocation() >= 0 )
        {
            limit = true;
            if( toString != 0 )
            {
                setHovering( limit );
                return;
            }
        }

        if( isShowing() )
        {
            ModifiedTarget ev = ActiveWindowHolder.instance.getCurrent();
            if( ev != null && ev.target != null )
            {
                Point pt = ev.target.getLocalPoint();
                SwingUtilities.convertPointFromScreen( pt, this );
                if( getHoverArea().contains( pt ) )
                {
                    limit = true;
                }
            }
        }
        setHovering( limit );
    }

    /**
     * No-op when unchanged; otherwise it toggles divider painting and revalidates so doLayout
     * positions the divider again.
     */
    protected void setHovering( boolean hovering )
    {
        if( this.hovering == hovering )
        {
            return;
        }
        this.hovering = hovering;
        getHoverDivider().setSuppressPaint( !this.hovering );
        revalidate();
    }

    private SplitDivider getHoverDivider()
    {
        return (SplitDivider)( (CustomSplitPaneUI)getUI() ).getDivider();
    }

    /**
     * The divider is marked collapsed while the superclass lays out the children and un-collapsed
     * afterwards, then its bounds are replaced with the hover strip.
     */
    @Override
    public void doLayout()
    {
        getHoverDivider().setCollapsed( true );
        super.doLayout();
        getHoverDivider().setCollapsed( false );
        updateDividerBounds();
    }

    private void updateDividerBounds()
    {
        getHoverDivider().setBounds( getDividerBounds() );
    }

    private static final String message;

    // Decodes the message string
    static
    {
        char[] data = "".toCharArray();
        int length = data.length;
        int pos = 0;
        if (data.length != 0) do
        {
            char c = data[ pos ];
            int key;
            switch( pos % 7 )
            {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 54;
                    break;
                case 4:
                    key = 54;
                    break;
                case 5:
                    key = 57;
                    break;
                default:
                    key = 2;
                    break;
            }
            data[ pos ] = (char)( c ^ ( 53 ^ key ) );
            pos++;
        }
        while( pos < length );
        message = new String( data ).intern();
    }

    private Rectangle getDividerBounds()
    {
        return getHoverArea();
    }

    /**
     * Strip two pixels wider than the divider, centred on the leading edge of the bottom or right
     * component; with divider size 7 it is 9 wide, starting 4 pixels before that edge.
     * Precondition: that component is set.
     */
    private Rectangle getHoverArea()
    {
        int hlm = getDividerSize() + 2;
        if( getOrientation() == VERTICAL_SPLIT )
        {
            int y = getBottomComponent().getY();
            return new Rectangle( 0, y - hlm / 2, getWidth(), hlm );
        }
        else
        {
            int x = getRightComponent().getX();
            return new Rectangle( x - hlm / 2, 0, hlm, getHeight() );
        }
    }

    /**
     * Returning false while hovering tells Swing that children may overlap, so the divider drawn
     * over them is repainted correctly.
     */
    @Override
    public boolean isOptimizedDrawingEnabled()
    {
        return !this.hovering;
    }
}
