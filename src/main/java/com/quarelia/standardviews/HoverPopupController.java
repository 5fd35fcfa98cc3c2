package com.quarelia.standardviews;

import com.quarelia.Animator;
import com.quarelia.SkinPainter;
import com.quarelia.StyledComponent;
import com.quarelia.UiTask;
import com.quarelia.util.EdtUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class HoverPopupController
{
  final ActionTarget target;

  static final int BORDER_WIDTH = 1;
  static final int SNAP_MARGIN = 20;

  private long startTime = Long.MIN_VALUE;
  /** Set when there is no pointer; cleared once a popup has been computed */
  boolean settled = true;

  /** Minimum time for a fade-in animation (in ms) */
  private static final int MIN_FADE_MS = 50;
  /** Maximum time for a fade-in animation (in ms) */
  private static final int MAX_FADE_MS = 300;

  private Rectangle cellRect = null;
  Rectangle popupRect = null;
  Rectangle contentRect = null;

  private Animator animator;

  /**
   * Listener passed to the fade-in animator
   */
  private final UiTask animationListener = new RepaintTask(this);



  public Rectangle getCellRect()
  {
    return cellRect == null ? null : new Rectangle(cellRect);
  }

  public Rectangle getPopupRect()
  {
    return new Rectangle(popupRect);
  }

  public Rectangle getContentRect()
  {
    return new Rectangle(contentRect);
  }

  public boolean isPopupShowing()
  {
    return popupRect != null;
  }

  public HoverPopupController(ActionTarget target)
  {
    this.target = target;

    EdtUtil.invokeLater2(new RunnableDelegate(this));
  }

  /**
   * Starts a fade-in animation for the result
   */
  final void startAnimation()
  {
    animator = new Animator(0.9f, 20, animationListener, target, false);
    animator.getClass();
  }

  /**
   * Returns a value representing the approximate completion status of the fade-in animation
   *
   * @return A value from 0 (just started) to 1 (complete)
   */
  public float getAnimationProgress()
  {
    if (startTime == Long.MIN_VALUE) return 1;

    long elapsed = System.currentTimeMillis() - startTime;
    int scheduledDuration = getAnimationDuration();

    if (elapsed > scheduledDuration) return 1;
    else return elapsed / (float)scheduledDuration;
  }

  void updatePopup()
  {
    final boolean taserConfig = ActionTarget.getAnimationMode() != 0;

    Rectangle oldPopup = this.popupRect;
    Rectangle oldCell = this.cellRect;
    
    Point currentPointer = target.getPointer();
    this.popupRect = null;
    this.contentRect = null;

    if (currentPointer == null)
    {
      cellRect = null;
      startTime = Long.MIN_VALUE;
      settled = true;
    }
    if (currentPointer != null || !taserConfig)
    {
      cellRect = target.cellRectAt(currentPointer.x, currentPointer.y, false);

      startTime = System.currentTimeMillis();
      if (needsPopup(currentPointer.x, currentPointer.y))
      {
        contentRect = computeCellRect(currentPointer.x, currentPointer.y, true);
        popupRect = new Rectangle(contentRect);
        ActionTarget.adjustForMode(popupRect, 1);

        // Snap the popup bounds using a skin painter for the current graphics configuration
        SkinPainter skinPainter = SkinPainter.createForScale(
          target.getGraphicsConfiguration(), SNAP_MARGIN);
        skinPainter.fitBounds(popupRect);
        popupRect = skinPainter.getBounds(popupRect.x, popupRect.y);

        if (isEmptyRect(contentRect) || isEmptyRect(popupRect)
            || target.isEditing() && popupRect.intersects(target.getActiveEditor().getBounds()) ) {
          contentRect = null;
          popupRect = null;
          if (!taserConfig)
            settled = false;
        }
        else {
          settled = false;
        }
      }
    }

    if (oldPopup != null)
      target.repaint(oldPopup);
    if ((oldPopup == null || !taserConfig) && oldCell != null)
    {
      ActionTarget.adjustForMode(oldCell, 2);
      target.repaint(oldCell);
    }

    if (popupRect == null && cellRect != null)
    {
      Rectangle clearRect = new Rectangle(cellRect);
      ActionTarget.adjustForMode(clearRect, 2);
      target.repaint(clearRect);
    }
  }

  /**
   * Gets the duration of the fade-in animation for the result as currently configured
   *
   * @return 1 if there is no popup, otherwise a time growing with the popup's increase in size,
   *         within the range (MIN_FADE_MS, MAX_FADE_MS)
   */
  private int getAnimationDuration()
  {
    if (popupRect == null) return 1;

    int origSize = cellRect.width + cellRect.height;
    int popupSize = popupRect.width + popupRect.height;
    int popupGrowth = popupSize - origSize;
    if (popupGrowth < 0) return MIN_FADE_MS;

    // Grows with the increase in size
    int animationTime = MIN_FADE_MS + 3 * popupGrowth;

    return Math.min(animationTime, MAX_FADE_MS);
  }

  /**
   * Determines whether the popup is still fading in
   *
   * @return true while the fade-in animation is running and the popup is not settled, else false
   */
  public boolean isPopupReady()
  {
    return isAnimating() && !settled;
  }

  boolean isAnimating()
  {
    if (startTime == Long.MIN_VALUE) return false;
    if ((System.currentTimeMillis() - startTime) < getAnimationDuration()) return true;
    else return false;
  }

  /**
   * Returns a shape comprising the interior of the popup, or null if the popup is not showing
   * or the pointer is not over it
   */
  Shape getPopupShape()
  {
    if (isPopupShowing())
    {
      if (target.getPointer() != null && target.isPointerOver(target.getPointer().x,
                                                          target.getPointer().y))
      {
        Rectangle padded = new Rectangle(contentRect);
        ActionTarget.adjustForMode(padded, 1);
        return new Rectangle2D.Float(padded.x, padded.y, padded.width, padded.height);
      }
    }
    return null;
  }

  /**
   * Returns the current pointer position
   *
   * @return The current pointer position, or null if no popup is showing
   */
  public Point getPointerLocation()
  {
    if (isPopupShowing()) return target.getPointer();
    else return null;
  }

  /**
   * Resolves a row and column index to bounds for the corresponding cell and all of its content,
   * or the closest possible approximation
   *
   * @param col   The column index to find
   * @param row   The row index to find
   * @param sizeOnly  If true, keep the bounds within the visible region of the view
   *
   * @return A rectangle describing the region required to contain the cell contents
   */
  public Rectangle computeCellRect(int col, int row, boolean sizeOnly)
  {
    JComponent c = (JComponent)target.getRendererComponent(target.cellRenderer, col, row);

    return computePopupRect(c, col, row, sizeOnly);
  }

  /**
   * Resolves a row and column index to bounds for the corresponding cell and all of its content,
   * or the closest possible approximation
   *
   * @param c   A correctly-configured, prepared renderer component
   * @param col The column index to find
   * @param row The row index to find
   * @param sizeOnly If true, keep the bounds within the visible region of the view
   *
   * @return A rectangle describing the region required to contain the cell contents
   */
  public Rectangle computePopupRect(Component c, int col, int row, boolean sizeOnly)
  {
    final boolean anyWrap = ActionTarget.getLayoutMode() != 0;

    Rectangle vizRect = target.getVisibleRect();
    Rectangle cellRect = target.cellRectAt(col, row, false);

    // Obtain the size of the whole cell contents
    Dimension contentSize;
    if (c instanceof StyledComponent)
    {
      ((StyledComponent)c).setStyleSize(0.0f, 0.0f);
      contentSize = ((StyledComponent)c).computeSize(vizRect.width/2, vizRect.height);
      if (anyWrap)
        contentSize = c.getPreferredSize();
    }
    else contentSize = c.getPreferredSize();

    Rectangle cellRectSnapped = new Rectangle(Math.max(contentSize.width, cellRect.width),
      Math.max(contentSize.height, cellRect.height));
    cellRectSnapped.x = cellRect.x;
    cellRectSnapped.y = cellRect.y;

    // Shave a few pixels off each viewport dimension to suggest a bit of padding
    Rectangle dataBounds = new Rectangle(vizRect);
    dataBounds.grow(-8, -8);

    // Clip size to remain within visible bounds
    cellRectSnapped.width = Math.min(cellRectSnapped.width, dataBounds.width);
    cellRectSnapped.height = Math.min(cellRectSnapped.height, dataBounds.height);

    // Otherwise the position may range over the whole view
    if (!sizeOnly)
      dataBounds = new Rectangle(target.getSize());

    dataBounds = dataBounds.union(cellRect);

    // Shift left to stay within the right edge
    int dx = (cellRectSnapped.x + cellRectSnapped.width) -
      (dataBounds.x + dataBounds.width-1);
    if (dx > 0) cellRectSnapped.x -= dx;
    cellRectSnapped.x = Math.max(cellRectSnapped.x, dataBounds.x);

    // Shift up to stay within the bottom edge
    int dy = (cellRectSnapped.y + cellRectSnapped.height) -
      (dataBounds.y + dataBounds.height);
    if (dy > 0) {
      cellRectSnapped.y -= dy;
    }

    cellRectSnapped.y = Math.max(cellRectSnapped.y, dataBounds.y);

    return cellRectSnapped;
  }

  /**
   * Decides whether we want the specified cell to have a popup
   *
   * @param col The column index to find
   * @param row The row index to find
   *
   * @return True if we want a label, false otherwise
   */
  public boolean needsPopup(int col, int row) {
    if (!target.isValidCell(col, row)) return false;

    if (target.getCellEditor() != null && target.isEditingCell(col, row, target.getEditingModelColumn(), target.getEditingRow()))
      return false;

    // Multiline strings need popups
    Object value = target.getValueAt(row, target.convertColumnIndexToView(col));
    String asString = value == null ? null : value.toString();
    boolean isMultiline = asString != null && asString.indexOf('\n') != -1;

    return isMultiline || isContentClipped(col, row);
  }

  /**
   * Determines whether the cell contents would be clipped by the nominal cell bounds
   *
   * @param col The column index to find
   * @param row The row index to find
   *
   * @return True if the contents would not fit
   */
  private boolean isContentClipped(int col, int row)
  {
    Component callouter = target.getRendererComponent(target.cellRenderer, col, row);

    Rectangle cellSize = target.cellRectAt(col, row, false);
    boolean textMayWrap = callouter instanceof StyledComponent;

    if (textMayWrap) return !((StyledComponent)callouter).containsPoint(cellSize.width, cellSize.height);

    Dimension requiredSize = callouter.getPreferredSize();
    return requiredSize.width > cellSize.width || requiredSize.height > cellSize.height;
  }

  private static boolean isEmptyRect(Rectangle rect)
  {
    if (rect == null) return true;
    if (rect.width <= 0 || rect.height <= 0) return true;
    return false;
  }
}
