package com.quarelia.standardviews;

import com.quarelia.TextLayoutSettings;
import com.quarelia.WrappedText;
import com.quarelia.standardviews.common.ChartElement2;
import com.quarelia.standardviews.common.GuideLines;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

/**
 * One tick of an {@link AxisView}'s value axis, as {@link RadarAxisScale} builds it: the line at the
 * tick's value, and its labels on the left and right of the axis, each a {@link StyledTextBuilder}
 * whose first part labels the side's primary measures and whose second part the secondary ones.
 */
class ComponentHost extends ChartElement2<ComponentHost>
{
    /** The labels left of the axis; null while there are none. */
    StyledTextBuilder leftLabel;

    /** The labels right of the axis; null while there are none. */
    StyledTextBuilder rightLabel;

    ComponentHost( GuideLines<ComponentHost> axis )
    {
        super( axis );
    }

    /** Sets the left label of the tick's value; secondary for the side's second measures. */
    void setLeftLabel( double value, String text, Color colour, boolean secondary )
    {
        sourceValue = value;
        if ( leftLabel == null )
            leftLabel = new StyledTextBuilder( this );
        setPart( leftLabel, text, colour, secondary );
    }

    /** Sets the right label of the tick's value; secondary for the side's second measures. */
    void setRightLabel( double value, String text, Color colour, boolean secondary )
    {
        sourceValue = value;
        if ( rightLabel == null )
            rightLabel = new StyledTextBuilder( this );
        setPart( rightLabel, text, colour, secondary );
    }

    private static void setPart( StyledTextBuilder label, String text, Color colour, boolean secondary )
    {
        ColourLabel part = new ColourLabel( text );
        part.colour = colour;
        if ( secondary )
            label.second = part;
        else
            label.first = part;
    }

    /** Draws the tick's line across the plot bounds, in the current paint. */
    void paint( Graphics2D g, Rectangle2D.Float bounds )
    {
        if ( bounds == null )
            return;
        if ( axis == null || axis.horizontal )
            g.draw( new Line2D.Float( pixelValue, bounds.y, pixelValue, bounds.y + bounds.height ) );
        else
            g.draw( new Line2D.Float( bounds.x, pixelValue, bounds.x + bounds.width, pixelValue ) );
    }

    /**
     * Draws the labels of one side in the label area, level with the tick, in the current font and
     * colour (each part in its measure's colour where it has one).
     */
    void paintWith( Graphics2D g, Rectangle2D.Float area, boolean left )
    {
        StyledTextBuilder label = left ? leftLabel : rightLabel;
        if ( label == null || area == null || axis == null )
            return;
        AxisView view = ( (RadarAxisScale)axis.scale ).axis;
        AttributedString text = label.toAttributedString( !axis.horizontal, view, g.getFont(), g.getColor() );
        if ( text == null )
            return;
        int lineHeight = g.getFontMetrics().getHeight();
        Rectangle box;
        if ( axis.horizontal )
        {
            // a band of the label area, centred on the tick
            int width = Math.round( area.width );
            box = new Rectangle( Math.round( pixelValue - width / 2f ), Math.round( area.y ), width, Math.round( area.height ) );
        }
        else
        {
            // two lines of the label area, centred on the tick
            box = new Rectangle( Math.round( area.x ), Math.round( pixelValue - lineHeight ), Math.round( area.width ), 2 * lineHeight );
        }
        TextLayoutSettings settings = new TextLayoutSettings( box, new Point2D.Float( box.x, box.y ), g.getFont(), true, g.getFontRenderContext() );
        WrappedText layout = settings.layoutAttributed( text );
        if ( layout != null )
            layout.paint( g, g.getColor(), null );
    }

    @Override
    public boolean contains( Point p )
    {
        return ( leftLabel != null && leftLabel.contains( p ) ) || ( rightLabel != null && rightLabel.contains( p ) );
    }

    /** The text of the left labels, else the right ones; null when there are none. */
    @Override
    public String getLabel()
    {
        String title = leftLabel == null ? null : leftLabel.getTitle();
        if ( title == null && rightLabel != null )
            title = rightLabel.getTitle();
        return title;
    }

    /** Takes over the labels of the tick this one replaces at the same position. */
    @Override
    protected void shallowCopyFrom( ComponentHost src )
    {
        leftLabel = src.leftLabel;
        rightLabel = src.rightLabel;
    }
}
