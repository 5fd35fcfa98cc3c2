/*
 * Split pane that wraps each side component in a SplitPaneChild, always installs
 * CustomSplitPaneUI, and holds base, divider and highlight colours whose setters repaint while
 * showing. New panes start with the divider centred, a resize weight of 0.5, a scaled divider size
 * of 10, discrete (non-continuous) layout and one-touch expansion. Two helpers convert between a
 * proportional divider position and pixels along the split axis. toggleOrientation uses one of
 * them to keep the divider's relative position when the split direction changes.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JSplitPane;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Palette;

public class ISplitPane extends JSplitPane implements MarathonPreserveName
{
    private boolean customLayout = true;
    private boolean highlightEnabled = false;

    private Color baseColor = Palette.baseColor;

    /**
     * Both divider colours are derived from baseColor once in the constructor; a later
     * setBaseColor does not recompute them.
     */
    private Color dividerColor;
    private Color dividerHighlightColor;

    private static int flags;

    static
    {
        if( getBaseSize() != 0 )
        {
            setFlags( 116 );
        }
    }

    public ISplitPane( int orientation )
    {
        super( orientation );

        int baseSize1 = getFlags();
        int toString = baseSize1;

        // Derive the divider colours from the base colour
        this.dividerColor = ColorUtil.interpolate( this.baseColor, Color.white, 0.7f );
        this.dividerHighlightColor = ColorUtil.interpolate( this.baseColor, Color.white, 0.9f );

        // Extra space is shared equally between the two sides.
        setResizeWeight( 0.5 );
        setDividerLocation( 0.5 );
        setDividerSize( UiScale.scaleDimension( 10 ) );
        setContinuousLayout( false );
        setOneTouchExpandable( true );

        if( toString == 0 )
        {
            Bean.processArgs( new String[ 3 ] );
        }
    }

    @Override
    public void updateUI()
    {
        // Always replaces the look-and-feel delegate with CustomSplitPaneUI, so a look-and-feel
        // switch keeps the custom divider; revalidate reruns the layout under the new UI.
        setUI( new CustomSplitPaneUI() );
        revalidate();
    }

    public Color getBaseColor()
    {
        return this.baseColor;
    }

    public void setBaseColor( Color baseColor )
    {
        this.baseColor = baseColor;
        if( isShowing() )
        {
            repaint();
        }
    }

    public Color getDividerColor()
    {
        return this.dividerColor;
    }

    public void setDividerColor( Color dividerColor )
    {
        this.dividerColor = dividerColor;
        if( isShowing() )
        {
            repaint();
        }
    }

    public Color getDividerHighlightColor()
    {
        return this.dividerHighlightColor;
    }

    public void setDividerHighlightColor( Color dividerHighlightColor )
    {
        this.dividerHighlightColor = dividerHighlightColor;
        if( isShowing() )
        {
            repaint();
        }
    }

    public boolean isHighlightEnabled()
    {
        return this.highlightEnabled;
    }

    public void setHighlightEnabled( boolean highlightEnabled )
    {
        this.highlightEnabled = highlightEnabled;
        if( isShowing() )
        {
            repaint();
        }
    }

    /**
     * Revalidating makes the layout run again with the new setting.
     */
    public void setCustomLayout( boolean customLayout )
    {
        this.customLayout = customLayout;
        revalidate();
    }

    public boolean isCustomLayout()
    {
        return this.customLayout;
    }

    /**
     * Precondition: the left component was set through setLeftComponent, so it is a
     * SplitPaneChild; a component set with setLeftRaw throws ClassCastException here, and an empty
     * side throws NullPointerException.
     */
    public Component getLeftChild()
    {
        return ( (SplitPaneChild)super.getLeftComponent() ).child;
    }

    public Component getRightChild()
    {
        return ( (SplitPaneChild)super.getRightComponent() ).child;
    }

    /**
     * Every component given through the standard setter is wrapped; setLeftRaw and setRightRaw
     * bypass the wrapper.
     */
    @Override
    public void setLeftComponent( Component comp )
    {
        setLeftRaw( new SplitPaneChild( this, comp ) );
    }

    @Override
    public void setRightComponent( Component comp )
    {
        setRightRaw( new SplitPaneChild( this, comp ) );
    }

    public void setLeftRaw( Component comp )
    {
        super.setLeftComponent( comp );
    }

    public void setRightRaw( Component comp )
    {
        super.setRightComponent( comp );
    }

    /**
     * Example: width 410, divider 10, proportion 0.5 gives (410 - 10) * 0.5 = 200 pixels.
     */
    protected int dividerLocationToPixels( double proportionalLocation )
    {
        if( getOrientation() == HORIZONTAL_SPLIT )
        {
            return (int)( ( getWidth() - getDividerSize() ) * proportionalLocation );
        }
        return (int)( ( getHeight() - getDividerSize() ) * proportionalLocation );
    }

    /**
     * Result is clamped to the range 0 to 1 and is 0 when no space is available; example: 200
     * pixels of 400 available gives 0.5, and 450 gives 1.0.
     */
    protected double pixelsToDividerRatio( int pixelsFromLeft )
    {
        int sizeRemaining = getBaseSize();
        double availableWidth = getOrientation() == HORIZONTAL_SPLIT ? getWidth() - getDividerSize() : getHeight() - getDividerSize();
        if( sizeRemaining != 0 && getOrientation() == VERTICAL_SPLIT )
        {
            availableWidth = getWidth() - getDividerSize();
        }

        if( availableWidth <= 0.0 )
        {
            return 0.0;
        }
        else if( pixelsFromLeft < 0 )
        {
            return 0.0;
        }
        else if( pixelsFromLeft > availableWidth )
        {
            return 1.0;
        }
        else
        {
            return pixelsFromLeft / availableWidth;
        }
    }

    public void toggleOrientation()
    {
        boolean result = getBaseSize() != 0;
        boolean toString = result;
        // The ratio is taken before the orientation changes, while sizes are still measured along
        // the old axis, and reapplied afterwards through the proportional setter.
        double pixelsToDividerRatio = pixelsToDividerRatio( getDividerLocation() );
        boolean result1 = toString;
        if( getOrientation() == VERTICAL_SPLIT )
        {
            setOrientation( HORIZONTAL_SPLIT );
            if( result1 )
            {
                setOrientation( VERTICAL_SPLIT );
            }
        }
        else
        {
            setOrientation( VERTICAL_SPLIT );
        }

        super.setDividerLocation( pixelsToDividerRatio );
    }

    /**
     * Does nothing unless CustomSplitPaneUI is installed; the divider is then cast to
     * SplitDivider.
     */
    public void setDividerBackground( Color color )
    {
        if( getUI() instanceof CustomSplitPaneUI )
        {
            ( (SplitDivider)( (CustomSplitPaneUI)getUI() ).getDivider() ).setLineColor( color );
        }
    }

    public static void setFlags( int flags )
    {
        ISplitPane.flags = flags;
    }

    public static int getFlags()
    {
        return ISplitPane.flags;
    }

    public static int getBaseSize()
    {
        int flags = getFlags();
        int setFlagsResult = flags != 0 ? 0 : 20;
        if( setFlagsResult != 0 )
        {
            return setFlagsResult;
        }
        return 0;
    }
}
