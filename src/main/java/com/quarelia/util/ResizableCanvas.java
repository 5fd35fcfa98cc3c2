/*
 * Keeps one cached Canvas image for a Swing component and ties it into the task tree of the shared
 * LabelStyle. The constructor builds node with two children, subNode and valueNode, and attaches
 * node to the context root. paint first calls checkLayout, which compares the size and visible
 * bounds against the stored ones and calls update to adapt or rebuild the image, and then paints
 * whatever image is current. update disposes the previous image, publishes the new one, adds its
 * task under subNode and schedules node when delay is positive. The current image is read and
 * written under this object's monitor.
 */
package com.quarelia.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A helper class which encapsulates an image embedded within a visual component.
 * The image is created on demand and is cached.
 */
public class ResizableCanvas
{
  public final LabelStyle context = LabelStyle.getInstance();
  public final CompositeTask node;
  private final CompositeTask subNode;
  public final ObserverList valueNode;
  /**
   * The render work of this canvas' layer; complete once no job is left under it.
   */
  public final CompositeTask layerOverlay;
  private Rectangle bounds = null;
  private Dimension size = null;
  private int delay = 0;
  private boolean enabled = true;
  private int level = 2;
  private int mode = 0;
  private Color background = new Color( 0, 0, 0, 0 );
  public static final int DEFAULT_OPACITY = 100;

  public final JComponent component;

  /**
   * A null name becomes the simple name of the runtime class. For example,
   * "com.quarelia.util.ResizableCanvas" becomes "ResizableCanvas", and a subclass gets its own
   * simple name. Both children are added before node is attached to the root.
   */
  public ResizableCanvas( JComponent component, String name )
  {
    this.component = component;
    if ( name == null )
    {
      name = getClass().getName();
      int i = name.lastIndexOf( '.' );
      if ( i >= 0 )
      {
        name = name.substring( i + 1 );
      }
    }
    this.node = new CompositeTask( name, context );
    String[] r = _s;
    subNode = new CompositeTask( r[1], context );
    node.add( subNode );
    this.valueNode = new ObserverList( r[0], context );
    node.add( this.valueNode );
    context.getRoot().add( node );
    // layerOverlay refers to the same object as node.
    this.layerOverlay = node;
  }

  public void detach()
  {
    // Only the task tree is detached. Any cached image stays until clear or reset runs.
    context.getRoot().remove( node );
  }

  public void setLevel( int level )
  {
    this.level = level;
  }

  public int getLevel()
  {
    return level;
  }

  public void setMode( int mode )
  {
    this.mode = mode;
  }

  public void setBackground( Color background )
  {
    this.background = background;
  }

  public Color getBackground()
  {
    return this.background;
  }

  public void setDelay( int delay )
  {
    this.delay = delay;
  }

  /**
   * Clears the current image and invalidates the nodes so that the image is redrawn.
   */
  public void reset()
  {
    clear();
    node.invalidate();
    LabelStyle.getInstance().refresh();
  }

  /**
   * Paints the image inside the supplied Graphics context, if available;
   * otherwise does nothing.
   */
  public void paint( Graphics g, Dimension size, Rectangle bounds )
  {
    checkLayout( size, bounds );
    Canvas image = getImage();
    if ( image != null )
    {
      paintImage( image, g );
    }
  }

  protected void paintImage( Canvas image, Graphics g )
  {
    image.paint( g );
  }

  /**
   * When an image exists and the size is unchanged, bounds that do not overlap the stored ones
   * trigger update(false), while overlapping but different bounds trigger update(true). For
   * example, moving from (0,0,100,100) to (50,0,100,100) intersects, so it gives an exact update;
   * moving to (200,0,100,100) does not intersect, so it gives a non-exact one. Identical bounds do
   * no work. A missing image or a changed size stores both values and rebuilds with update(false).
   */
  public LayoutResult checkLayout( Dimension size, Rectangle bounds )
  {
    if ( getImage() != null && this.size != null && this.size.equals( size ) )
    {
      if ( this.bounds != null && !this.bounds.intersects( bounds ) )
      {
        this.bounds = bounds;
        update( false );
        return LayoutResult.VISRECT_INVALID;
      }
      else if ( this.bounds == null || !this.bounds.equals( bounds ) )
      {
        this.bounds = bounds;
        update( true );
        return LayoutResult.VISRECT_INVALID;
      }
      else
      {
        return LayoutResult.ALL_VALID;
      }
    }
    else
    {
      this.size = size;
      this.bounds = bounds;
      update( false );
      return LayoutResult.LAYOUT_AND_VISRECT_INVALID;
    }
  }

  private volatile Canvas current;

  public synchronized Canvas getImage()
  {
    return current;
  }

  /**
   * The reference comparison skips the write when the same image is set again.
   */
  private synchronized void setImage( Canvas image )
  {
    if ( this.current != image )
    {
      this.current = image;
    }
  }

  /**
   * Returns true only when an image existed and was disposed. The nodes are not invalidated here;
   * reset does that.
   */
  public boolean clear()
  {
    Canvas image = getImage();
    if ( image != null )
    {
      image.dispose();
      setImage( null );
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Precondition: bounds is non-null, which checkLayout guarantees by storing it before calling.
   * Empty bounds leave no image and schedule nothing.
   */
  private void update( boolean exact )
  {
    if ( bounds.isEmpty() )
    {
      setImage( null );
      return;
    }

    Canvas from = getImage();
    // While the new image is being built, getImage returns null rather than an image that is about
    // to be disposed.
    setImage( null );

    // The old image is adapted to the new bounds when possible. createImage runs when there is no
    // old image or when adapt returns null.
    Canvas image = from == null ? null : from.adapt( bounds, exact );
    if ( image == null )
    {
      image = createImage( bounds, from, true );
    }

    // The old image is disposed only after the new one exists, because both adapt and createImage
    // are given it as a source.
    if ( from != null )
    {
      from.dispose();
    }

    setImage( image );
    onImageChanged( image );

    // Each new image's task is added under subNode.
    subNode.add( image.getTask() );

    // Uses the delay field, so a delay of zero or less schedules nothing.
    schedule( delay );
  }

  public void schedule( int delay )
  {
    if ( delay > 0 )
    {
      context.schedule( node, delay );
    }
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setEnabled( boolean enabled )
  {
    this.enabled = enabled;
  }

  /**
   * The default builds a Canvas over this owner, the bounds and the previous image. Subclasses may
   * override it to supply their own image.
   */
  protected Canvas createImage( Rectangle bounds,
                                Canvas from,
                                boolean exact )
  {
    return new Canvas( this, bounds, from, true );
  }

  /**
   * Called when the current image changes; does nothing by default.
   */
  protected void onImageChanged( Canvas image )
  {
  }

  private static final String[] _s;
  /**
   * Entry 1 names subNode and entry 0 names valueNode in the constructor.
   */
  static
  {
    String[] t = new String[2];
    decode( "", 17, 98, t, 0 );
    _s = t;
  }

  /**
   * Decodes the length-prefixed, XOR-masked strings in data into out, starting at index;
   * returns the next free index.
   */
  private static int decode( String data, int firstLength, int key, String[] out, int index )
  {
    final int[] mask = { 51, 23, 115, 107, 101, 118, 57 };
    int length = data.length();
    int pos = 0;
    int partLength = firstLength;
    if ( data.isEmpty() ) return index;
    while ( true )
    {
      // Each part is XORed char by char with key ^ mask[j % 7]. After a part, the next char gives
      // the length of the following part, and the loop ends once pos reaches the data length.
      char[] chars = data.substring( pos, pos + partLength ).toCharArray();
      int j = 0;
      do
      {
        chars[ j ] = (char) ( chars[ j ] ^ ( key ^ mask[ j % 7 ] ) );
        j++;
      }
      while ( j < chars.length );
      out[ index++ ] = new String( chars ).intern();
      pos += partLength;
      if ( pos >= length )
      {
        return index;
      }
      partLength = data.charAt( pos );
      pos++;
    }
  }
}
