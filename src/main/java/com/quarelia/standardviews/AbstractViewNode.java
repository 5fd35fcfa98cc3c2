/*
 * Base node of a view tree: each node keeps a parent link, a bounds rectangle, a lazily built
 * array of child views and a cached image canvas. Bounds go in through setBounds, which first
 * calls reset() so that the size, overlay index and child array all count as stale. getChildViews
 * then builds children only for a node with positive bounds or a placeholder, and stops producing
 * them once the node's depth reaches the limit given at construction. Subclasses supply the
 * children, title, description and active state.
 */
package com.quarelia.standardviews;

import com.quarelia.util.DataView;
import com.quarelia.util.ImageCanvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;

public abstract class AbstractViewNode implements StandardView
  {
  public static final int UNBOUNDED = Integer.MAX_VALUE;
  private final AbstractViewNode parent;
  /**
   * Data model stored by setDataModel and returned by getDataModel; volatile, so a value set on
   * one thread is visible to readers on another.
   */
  private volatile NodeDataModel styleCache;
  /**
   * Depth limit: getChildViews yields an empty array once getDepth() reaches this value.
   */
  protected int depth;
  public final GraphicsConfiguration graphicsConfig;
  private int boundsX;
  private int boundsY;
  private int boundsWidth;
  private int boundsHeight;
  private float alpha;
  /**
   * Index returned by getStyle and queried by getViewAt for the tile at a point; reset() clears
   * it.
   */
  private volatile SpatialIndex overlay = null;
  private StandardView children[];
  /**
   * Starts true so the first getChildViews call builds; reset() sets it again and getChildViews
   * clears it after building.
   */
  private boolean needsRebuild = true;
  /**
   * Filled by the first getConfigurationInfo call that finds a user object, and kept from then on.
   */
  private ImageCanvas renderCache;

  protected AbstractViewNode (final AbstractViewNode parent, final int depth, final GraphicsConfiguration graphicsConfig)
    {
    this.parent = parent;
    this.depth = depth;
    // A null argument inherits the parent's configuration; a root given null keeps null.
    this.graphicsConfig = (graphicsConfig != null) ? graphicsConfig : (parent == null ? null : parent.graphicsConfig);
    // The child array is still null here, so reset() only zeroes the size, drops the overlay and
    // flags a rebuild.
    reset();
    }

  @Override
  public GraphicsConfiguration getGraphicsConfiguration()
    {
    return this.graphicsConfig;
    }

  public AbstractViewNode getRoot()
    {
    // Recurses up parent links until it reaches the node with no parent.
    return this.parent == null ? this : this.parent.getRoot();
    }

  @Override
  public float getZoom()
    {
    final ImageCanvas cc = getConfigurationInfo (this.graphicsConfig);
    if (cc == null) return 0;
    final Dimension r = DataView.getSizeIfLoaded (cc);
    if (r == null) return 0;
    // Width over height of the loaded canvas, e.g. 800 by 600 gives about 1.333. The method
    // returns 0 while no canvas or loaded size exists.
    return (float) r.width / r.height;
    }

  @Override
  public ImageCanvas getConfigurationInfo (final GraphicsConfiguration gc)
    {
    final Object value;
    // Once cached, the canvas is returned even for a different gc. With no user object, which is
    // the default here, nothing is cached and null is returned.
    if (this.renderCache == null && (value = getUserObject()) != null) this.renderCache = DataView.getView (value, gc);
    return this.renderCache;
    }

  /**
   * Only the size is zeroed and the position is kept, which is enough for isSelected, isLaidOut
   * and constrainBounds to treat the node as unplaced.
   */
  protected void reset()
    {
    final int traversal = TileView.getTraversalFlag();
    if (this.children != null)
      {
      final StandardView[] current = this.children;
      int i = 0;
      do
        {
        if (i >= current.length) break;
        ((AbstractViewNode) current[i]).reset();
        i++;
        }
      while (traversal != 0);
      }
    this.needsRebuild = true;
    this.boundsWidth = 0;
    this.boundsHeight = 0;
    this.overlay = null;
    }

  @Override
  public StandardView getParentView()
    {
    return this.parent;
    }

  protected abstract StandardView[] createChildren
    (final StandardView[] existing,
      final boolean show,
      final boolean small);

  @Override
  public StandardView[] getChildViews (final boolean show, final boolean small)
    {
    final int build = TileView.getBuildFlag();
    if (this.children == null || this.needsRebuild)
      {
// Children may only be requested for a node with bounds or a placeholder.
      if (!(isSelected() || isPlaceholder())) throw new IllegalStateException (errorPrefix + this);
      rebuild:
        {
// Don't display any children if outside limit.
        if (getDepth() >= this.depth)
          {
          this.children = new StandardView[0];
          if (build == 0) break rebuild;
          }
        if (this.needsRebuild)
          {
          // The previous array is passed in so a subclass can reuse child views it already made.
          this.children = createChildren (this.children, show, small);
          if (build == 0) break rebuild;
          }
        this.children = createChildren (null, show, small);
        }
      this.needsRebuild = false;
      }
    // When nothing was flagged, the cached array is returned unchanged.
    return this.children;
    }

  public boolean hasChildren()
    {
    return this.children != null;
    }

  @Override
  public abstract boolean isActive();

  @Override
  public boolean isShowing()
    {
    // True for an inactive node, or for an active one whose children are unbuilt or empty.
    return !isActive() || (this.children == null || this.children.length == 0);
    }
  
  @Override
  public abstract String getTitle();

  @Override
  public String getLabel()
    {
    return getTitle();
    }

  @Override
  public abstract String getDescription();

  @Override
  public Color getColor()
    {
    return null;
    }

  @Override
  public Object getUserObject()
    {
    return null;
    }

  @Override
  public boolean isSelected()
    {
    return this.boundsWidth > 0 && this.boundsHeight > 0;
    }

  @Override
  public boolean isLaidOut()
    {
    return this.boundsWidth > 0 && this.boundsHeight > 0;
    }

  public boolean isPlaceholder()
    {
    return false;
    }

  @Override
  public boolean isEditable()
    {
    // Editable when an overlay index is set, when children were built and came out empty, or when
    // the node is showing.
    return
      this.getStyle() != null
      || (this.children != null && this.children.length == 0) || isShowing();
    }

  public int getArea()
    {
    return this.boundsWidth * this.boundsHeight;
    }

  @Override
  public void setBounds (final Rectangle r)
    {
    final int traversal = TileView.getTraversalFlag();
    // reset() runs first, so new bounds also discard the children and overlay that were built for
    // the old ones.
    reset();
    if (r == null)
      {
      this.boundsWidth = this.boundsHeight = 0;
      if (traversal != 0) return;
      }
    this.boundsX = r.x;
    this.boundsY = r.y;
    this.boundsWidth = r.width;
    this.boundsHeight = r.height;
    }

  @Override
  public Rectangle constrainBounds (final Rectangle r)
    {
    // A node with no positive size gives null. Otherwise the caller's rectangle is filled and
    // reused, so a new one is allocated only when none is passed.
    if (this.boundsWidth <= 0 || this.boundsHeight <= 0) return null;
    final Rectangle out = (r != null ? r : new Rectangle());
    out.setBounds (this.boundsX, this.boundsY,
      this.boundsWidth, this.boundsHeight);
    return out;
    }

  @Override
  public boolean containsPoint (final int x, final int y)
    {
    if (!isSelected()) return false;
    if (x < this.boundsX) return false;
    // Bounds are half-open: with boundsX 10 and width 5, x = 14 is inside and x = 15 is not.
    if (x >= (this.boundsX + this.boundsWidth)) return false;
    if (y < this.boundsY) return false;
    if (y >= (this.boundsY + this.boundsHeight)) return false;
    return true;
    }

  @Override
  public SpatialIndex getStyle()
    {
    return this.overlay;
    }

  @Override
  public void setStyle (final SpatialIndex t)
    {
    this.overlay = t;
    }

  @Override
  public StandardView getViewAt (final int x, final int y)
    {
    final SpatialIndex t = getStyle();
    return t == null ? null : t.tileAt (x, y);
    }

  @Override
  public float getScale()
    {
    // Fixed at 1. The value stored by setScale is what getRotation returns.
    return 1;
    }

  @Override
  public void setScale (final float alpha)
    {
    this.alpha = alpha;
    }

  @Override
  public float getRotation()
    {
    return this.alpha;
    }

  @Override
  public int getDepth()
    {
    // Counts parent links: a root is 0, its child 1, a grandchild 2.
    return this.parent == null ? 0 : this.parent.getDepth() + 1;
    }

  @Override
  public void setDataModel (final NodeDataModel m)
    {
    this.styleCache = m;
    }

  @Override
  public NodeDataModel getDataModel()
    {
    return this.styleCache;
    }

  @Override
  public int getSize() { return -1; }

  /**
   * Message prefix for the IllegalStateException in getChildViews, built once in the static
   * initializer below.
   */
  private final static String errorPrefix;
  
  static
    {
    final char[] chars = "".toCharArray();
    int i = 0;
// A string of at most one character is decoded once without a length check.
    boolean checkLength = chars.length > 1;
    if (chars.length > 0) while (!checkLength || i < chars.length)
      {
      final int mask;
      switch (i % 7)
        {
        case 0: mask = 35; break;
        case 1: mask = 89; break;
        case 2: mask = 84; break;
        case 3: mask = 55; break;
        case 4: mask = 122; break;
        case 5: mask = 15; break;
        default: mask = 6; break;
        }
      chars[i] = (char) (chars[i] ^ (41 ^ mask));
      i++;
      checkLength = true;
      }
    errorPrefix = new String (chars).intern();
    }
  }
