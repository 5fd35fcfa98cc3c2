/*
 * Implements a two-state slider switch: a dark rounded track holding a sliding knob, flanked by
 * two link-style text buttons. Clicks on the track, drags across the component's horizontal
 * midline, the two side buttons and the keyboard all steer the animator toward on or off. While
 * painting, the float thumbPosition (0 = left, 1 = right) places the knob inside the track. The
 * committed state switchedOn is assigned only in the constructor and setOn, which notifies
 * changeNotifier before forwarding to the animator. doLayout fills thumbBounds, which painting and
 * mouse hit-testing both read, so track clicks only register after a layout pass.
 */
package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.event.MouseInputListener;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Palette;
import com.quarelia.util.ShapeGeometry;

public class ISliderSwitch extends JComponent implements MouseInputListener, FocusListener, ActionListener, KeyListener,
    MarathonPreserveName
{
    /**
     * Track rectangle written by doLayout and read by paintComponent, mouseClicked and
     * mouseDragged; it stays empty until the first layout, so contains() is false before then.
     */
    private final Rectangle thumbBounds = new Rectangle();

    private final Animator2 animator;
    /**
     * Committed on/off state; during a drag it can differ from where the animator is heading until
     * mouseReleased commits the result.
     */
    private boolean switchedOn;

    public final StyledButton leftButton = new StyledButton();
    public final StyledButton rightButton = new StyledButton();

    /**
     * Fraction of the knob's travel, multiplied by the free width in paintComponent; it is
     * initialised from switchedOn so the first paint shows the correct side.
     */
    float thumbPosition;

    /**
     * Set by the first drag event that starts inside the track and cleared on mouse release or
     * Escape; while set, dragging continues even outside the track.
     */
    boolean dragging;

    public final ChangeNotifier3 changeNotifier = new ChangeNotifier3();

    private boolean showFocus;

    public ISliderSwitch()
    {
        this.animator = new HelpAction( this, 150 );
        this.switchedOn = false;
        this.thumbPosition = switchedOn ? 1f : 0f;
        this.showFocus = true;

        add( this.leftButton );
        add( this.rightButton );

        this.leftButton.setStyle( LinkStyle.LINK );
        this.rightButton.setStyle( LinkStyle.LINK );
        // The side buttons never take focus, so keyboard focus stays on the switch, whose key
        // listener handles Space, Enter and the arrow keys.
        this.leftButton.setFocusable( false );
        this.rightButton.setFocusable( false );

        this.animator.getAnimator().setAcceleration( 0.5f );
        this.animator.getAnimator().setDeceleration( 0.5f );

        this.animator.jumpTo( switchedOn );

        // The switch hears mouse input from itself and both buttons; mouseReleased, mouseClicked
        // and mouseDragged drop events whose source is not this component, while mousePressed from
        // any of them requests focus for the switch.
        ComponentUtils.addInputListener( this, this );
        ComponentUtils.addInputListener( this.leftButton, this );
        ComponentUtils.addInputListener( this.rightButton, this );
        addFocusListener( this );
        this.leftButton.addActionListener( this );
        this.rightButton.addActionListener( this );
        addKeyListener( this );
    }

    /**
     * Returns early when the value is unchanged, so repeating a value fires nothing; otherwise it
     * stores the state, paints any pending dirty regions immediately, fires the notifier, and then
     * passes the new state and the fire flag to the animator.
     */
    public void setOn( boolean on, boolean fire )
    {
        if( this.switchedOn == on )
        {
            return;
        }

        this.switchedOn = on;

        RepaintManager.currentManager( this ).paintDirtyRegions();

        this.changeNotifier.fireIfChanged();

        this.animator.setShown( this.switchedOn, fire );
    }

    public boolean isOn()
    {
        return this.switchedOn;
    }

    public boolean isShowFocus()
    {
        return this.showFocus;
    }

    /**
     * A repaint is needed only while this component owns focus, because the dotted focus rectangle
     * is drawn only then.
     */
    public void setShowFocus( boolean showFocus )
    {
        if( this.showFocus == showFocus )
        {
            return;
        }
        this.showFocus = showFocus;
        if( isFocusOwner() )
        {
            repaint();
        }
    }

    public void setLeftText( String text )
    {
        this.leftButton.setText( text );
    }

    public void setRightText( String text )
    {
        this.rightButton.setText( text );
    }

    /**
     * Used by paintComponent as the knob width, so the knob is as wide as the whole track is tall.
     */
    public int getRectangleHeight( Rectangle thumbBounds )
    {
        return thumbBounds.height;
    }

    private Dimension getButtonSize()
    {
        // Nominal track size of 60 by 20 before scaling; doLayout may widen or narrow it.
        return new Dimension( UiScale.scaleDimension( 60 ), UiScale.scaleDimension( 20 ) );
    }

    private int getGap()
    {
        // Keeps the spacing at one pixel or more even if scaling rounds 2 down to 0.
        return Math.max( 1, UiScale.scaleDimension( 2 ) );
    }

    /**
     * Both buttons are counted at the wider button's width so the track sits in the middle.
     * Example at scale 1 with buttons 40 and 50 wide and no insets: 2 + 50 + 2 + 60 + 2 + 50 + 2 =
     * 168 wide, and the height is the tallest of the three parts plus two gaps.
     */
    @Override
    public Dimension getPreferredSize()
    {
        Insets insets = getInsets();

        Dimension d1 = this.leftButton.getPreferredSize();
        Dimension d2 = this.rightButton.getPreferredSize();
        Dimension d3 = getButtonSize();

        int max = Math.max( d1.width, d2.width );
        d1.width = max;
        d2.width = max;

        int gap = getGap();

        return new Dimension( insets.left + gap + d1.width + gap + d3.width + gap + d2.width + gap + insets.right,
            insets.top + gap + Math.max( d1.height, Math.max( d3.height, d2.height ) ) + gap + insets.bottom );
    }

    @Override
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    /**
     * Clamps every height to the inner height, stretches the track width by the ratio of actual to
     * preferred free width, centres the track, and hangs the buttons one gap outside each end, all
     * vertically centred.
     */
    @Override
    public void doLayout()
    {
        Insets insets = getInsets();

        Dimension d1 = this.leftButton.getPreferredSize();
        Dimension d2 = this.rightButton.getPreferredSize();
        Dimension d3 = getButtonSize();

        d1.height = Math.min( d1.height, getHeight() - insets.top - insets.bottom );
        d2.height = Math.min( d2.height, getHeight() - insets.top - insets.bottom );
        d3.height = Math.min( d3.height, getHeight() - insets.top - insets.bottom );

        // The track is never taller than half its nominal width, e.g. 30 for a width of 60; this
        // limit is applied before the width is scaled.
        d3.height = Math.min( d3.height, d3.width / 2 );

        int gap = getGap();

        int allocatedGaps = gap * 4 + insets.left + insets.right;
        boolean skipped = ScrollPolicyPane.isInitialized();

        float freeSpaceForThumb = getWidth() - allocatedGaps;
        float freeSpaceAtPresent = getPreferredSize().width - allocatedGaps;
        // Example: preferred width 168, allocatedGaps 8, actual width 248 gives 240 / 160 = 1.5,
        // so a 60-wide track becomes 90; the compound assignment truncates the product back to
        // int.
        float scale = freeSpaceForThumb / freeSpaceAtPresent;
        d3.width *= scale;

        // Width left over for both buttons; in the example above 248 - 90 - 8 = 150.
        int occupied = getWidth() - d3.width - allocatedGaps;

        int maxWidth = Math.max( d1.width, d2.width );
        // The left button gets at most half of the leftover and the right button at most the
        // leftover minus the wider preferred width; with 150 left and buttons 40 and 50, the
        // widths stay 40 and 50.
        d1.width = Math.min( occupied / 2, d1.width );
        boolean wasNotSkipped = skipped;
        d2.width = Math.min( occupied - maxWidth, d2.width );

        // setX is the track's left edge and setY its right edge, both as x coordinates.
        int setX = getWidth() / 2 - d3.width / 2;
        int setY = setX + d3.width;

        this.leftButton.setBounds( setX - gap - d1.width, getHeight() / 2 - d1.height / 2, d1.width, d1.height );
        this.thumbBounds.setBounds( setX, getHeight() / 2 - d3.height / 2, d3.width, d3.height );
        this.rightButton.setBounds( setY + gap, getHeight() / 2 - d2.height / 2, d2.width, d2.height );

        if( Bean.getRegistryInstance() == null )
        {
            ScrollPolicyPane.setInitialized( !wasNotSkipped );
        }
    }

    @Override
    protected void paintComponent( Graphics g1 )
    {
        // Works on a copy of the Graphics so the hints and stroke set below do not reach the
        // caller; the copy is disposed at the end.
        Graphics2D g = (Graphics2D)g1.create();

        super.paintComponent( g );

        g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        g.setRenderingHint( RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE );

        int arc = 3;

        // The half-pixel offset and one-pixel-smaller size keep the 1-pixel outline on pixel
        // centres under STROKE_PURE.
        Shape roundRect = new RoundRectangle2D.Float( this.thumbBounds.x + 0.5f, this.thumbBounds.y + 0.5f, this.thumbBounds.width - 1,
            this.thumbBounds.height - 1, arc, arc );

        // The track is filled with a vertical grey gradient and then outlined with a darker one.
        g.setPaint( new GradientPaint( 0, this.thumbBounds.y, new Color( 0x585858 ), 0, this.thumbBounds.y + this.thumbBounds.height,
            new Color( 0x6C6C6C ) ) );
        g.fill( roundRect );
        g.setPaint( new GradientPaint( 0, this.thumbBounds.y, new Color( 0x2A2A2A ), 0, this.thumbBounds.y + this.thumbBounds.height,
            new Color( 0x3A3A3A ) ) );
        g.draw( roundRect );

        Rectangle thumb2Bounds = new Rectangle( this.thumbBounds );
        // The knob sits 2 pixels inside the track on every side.
        thumb2Bounds.grow( -2, -2 );

        int thumbSize = getRectangleHeight( this.thumbBounds );
        boolean initialized = ScrollPolicyPane.isUninitialized();
        // Knob travel distance. Example: a 90 by 30 track gives an 86 by 26 inner rectangle and a
        // knob 30 wide, so extra is 56; at thumbPosition 0.5 the knob moves 28 pixels, and at 1
        // its right edge lands 2 pixels inside the track's right edge.
        int extra = thumb2Bounds.width - thumbSize;
        thumb2Bounds.width = thumbSize;
        thumb2Bounds.x += (int)( extra * this.thumbPosition );

        roundRect = new RoundRectangle2D.Float( thumb2Bounds.x + 0.5f, thumb2Bounds.y + 0.5f, thumb2Bounds.width - 1, thumb2Bounds.height - 1,
            arc, arc );
        // The highlight paint fills the knob and the knob paint draws its outline.
        g.setPaint( createHighlightPaint( this.thumbPosition, this.thumbBounds, thumb2Bounds ) );
        g.fill( roundRect );
        Paint knobPaint = createKnobPaint( this.thumbPosition, this.thumbBounds, thumb2Bounds );
        boolean flag = initialized;
        g.setPaint( knobPaint );
        g.draw( roundRect );

        // Draws a 1-pixel dotted rectangle inside the insets; NORMALIZE snaps the dashes to whole
        // pixels, and shrinking width and height by one keeps the right and bottom edges inside
        // the component.
        if( this.showFocus && isFocusOwner() )
        {
            g.setRenderingHint( RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE );

            Rectangle r = new Rectangle( getSize() );
            ShapeGeometry.shrinkByInsets( r, getInsets() );

            g.setStroke( new BasicStroke( 1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[]{ 1, 1 }, 0.5f ) );
            g.setColor( Color.BLACK );
            ( r.width )--;
            ( r.height )--;
            g.draw( r );
        }

        g.dispose();
        if( flag )
        {
            Bean.processArgs( new String[ 4 ] );
        }
    }

    /**
     * Vertical gradient across the knob rectangle's height, from the palette base colour blended
     * with white by 0.75 at the top to 0.65 at the bottom.
     */
    public Paint createHighlightPaint( float thumbPosition, Rectangle thumbLeftSide, Rectangle thumbRightSide )
    {
        return new GradientPaint( 0f, thumbRightSide.y,
            ColorUtil.interpolate( Palette.baseColor, Color.WHITE, 0.75f ),
            0f, thumbRightSide.y + thumbRightSide.height,
            ColorUtil.interpolate( Palette.baseColor, Color.WHITE, 0.65f ) );
    }

    /**
     * Same gradient layout as the fill but with factors 0.85 and 0.75, so the outline stays one
     * step apart from the fill.
     */
    public Paint createKnobPaint( float thumbPosition, Rectangle thumbLeftSide, Rectangle thumbRightSide )
    {
        return new GradientPaint( 0f, thumbRightSide.y,
            ColorUtil.interpolate( Palette.baseColor, Color.WHITE, 0.85f ),
            0f, thumbRightSide.y + thumbRightSide.height,
            ColorUtil.interpolate( Palette.baseColor, Color.WHITE, 0.75f ) );
    }

    @Override
    public void mousePressed( MouseEvent e )
    {
        requestFocus();
    }

    /**
     * A drag commits the animator's current shown state with notification only if the animation
     * has finished; otherwise the flag is just cleared. setOn still ignores a state equal to
     * switchedOn.
     */
    @Override
    public void mouseReleased( MouseEvent e )
    {
        if( e.getSource() != this )
        {
            return;
        }

        if( this.dragging )
        {
            if( !this.animator.isAnimating() )
            {
                setOn( this.animator.isShown(), true );
            }
            this.dragging = false;
        }
    }

    @Override
    public void mouseClicked( MouseEvent e )
    {
        if( e.getSource() != this )
        {
            return;
        }
        else
        {
            // Double clicks and popup triggers are ignored; only a single plain click inside the
            // track toggles, and clicks elsewhere on the switch do nothing.
            if( e.isPopupTrigger() || e.getClickCount() > 1 )
            {
                return;
            }
        }

        Point point = e.getPoint();
        if( this.thumbBounds.contains( point ) )
        {
            this.animator.toggle();
        }
    }

    @Override
    public void mouseEntered( MouseEvent mouseEvent )
    {

    }

    @Override
    public void mouseExited( MouseEvent mouseEvent )
    {

    }

    @Override
    public void mouseMoved( MouseEvent mouseEvent )
    {

    }

    @Override
    public void mouseDragged( MouseEvent e )
    {
        if( e.getSource() != this )
        {
            return;
        }

        // A drag has to start inside the track; after that, the pointer's side of the midline sets
        // the target.
        if( !this.dragging && !this.thumbBounds.contains( e.getPoint() ) )
        {
            return;
        }

        this.dragging = true;

        // Example with width 248: x = 130 animates on, x = 100 animates off, and x = 124 leaves
        // the target unchanged.
        if( e.getX() > getWidth() / 2 )
        {
            this.animator.animateTo( true );
        }
        if( e.getX() < getWidth() / 2 )
        {
            this.animator.animateTo( false );
        }
    }

    @Override
    public void focusGained( FocusEvent e )
    {
        if( this.showFocus )
        {
            repaint();
        }
    }

    @Override
    public void focusLost( FocusEvent e )
    {
        if( this.showFocus )
        {
            repaint();
        }
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        // The left button animates toward off and the right button toward on.
        boolean init = ScrollPolicyPane.isInitialized();
        if( e.getSource() == this.leftButton )
        {
            this.animator.animateTo( false );

            if( init )
            {
                return;
            }
        }

        if( e.getSource() == this.rightButton )
        {
            this.animator.animateTo( true );

        }
    }

    @Override
    public void keyPressed( KeyEvent keyEvent )
    {
        // Escape cancels an active drag and animates back to the committed state; because dragging
        // is cleared, the following mouse release commits nothing.
        if( keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE )
        {
            if( this.dragging )
            {
                this.dragging = false;
                this.animator.animateTo( this.switchedOn );
            }
        }
    }

    @Override
    public void keyReleased( KeyEvent keyEvent )
    {
        boolean init = ScrollPolicyPane.isInitialized();
        // Reacts on key release: Space or Enter toggles, the left arrow animates toward off and
        // the right arrow toward on.
        if( keyEvent.getKeyCode() == KeyEvent.VK_SPACE || keyEvent.getKeyCode() == KeyEvent.VK_ENTER )
        {
            this.animator.toggle();

            if( init )
            {
                return;
            }
        }

        if( keyEvent.getKeyCode() == KeyEvent.VK_LEFT )
        {
            this.animator.animateTo( false );

            if( init )
            {
                return;
            }
        }

        if( keyEvent.getKeyCode() == KeyEvent.VK_RIGHT )
        {
            this.animator.animateTo( true );

        }
    }

    @Override
    public void keyTyped( KeyEvent keyEvent )
    {

    }
}
