/*
 * Tile-drawing region that fills a canvas component's inner area and walks a StandardView tree
 * breadth-first, starting from root. The constructor sizes the region from the component minus its
 * insets. loadTiles queues root and hands the queue to loadChildren in batches. loadChildren
 * fetches each batch's children through a ParallelValueTask run with EdtUtil.invokeAndWait, lays
 * them out inside their parent's bounds and appends selected children to the queue, which keeps
 * the walk going. Child regions share this node's tile view and root.
 */
package com.quarelia.standardviews;

import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;

public class TileNode extends com.quarelia.util.DrawRegion {

  final Rectangle bounds;
  final StandardView root;
  final TileView tileView;

  public TileNode(TileView tileView, StandardView root, com.quarelia.util.ResizableCanvas canvas, Rectangle bounds, TileNode parent, boolean updatingRoot) {
    super(canvas, bounds, parent, updatingRoot);
    this.tileView = tileView;
    this.root = root;
    // The stored bounds come from the canvas component's size, not from the bounds argument, which
    // only goes to the superclass; computeBounds runs after super so the canvas field is already
    // set.
    this.bounds = computeBounds();
  }

  @Override
  protected com.quarelia.util.Canvas createChild(Rectangle bounds, boolean updatingRoot) {
    // Each child keeps this node's tile view and root and takes this node as its parent, so every
    // region in the tree feeds the same walk.
    return new TileNode(tileView, root, canvas, bounds, this, updatingRoot);
  }

  /** The graphics configuration of the component that the tiles are drawn on; tile images are fetched for it. */
  public GraphicsConfiguration getContext() {
    return canvas.component.getGraphicsConfiguration();
  }

  /** The same as {@link #getContext()}. */
  public GraphicsConfiguration getDataContext() {
    return getContext();
  }

  private Rectangle computeBounds() {
    // Example: a 200x100 component with insets of 5 on every side gives x=5, y=5, width 190 and
    // height 90 before shrinkRect; null insets leave the full size.
    Rectangle compBounds = new Rectangle(0, 0, canvas.component.getWidth(), canvas.component.getHeight());
    Insets i = canvas.component.getInsets();
    if (i != null) {
      compBounds.x += i.left;
      compBounds.y += i.top;
      compBounds.width -= i.left + i.right;
      compBounds.height -= i.top + i.bottom;
    }
    return com.quarelia.standardviews.StandardTileRenderer.shrinkRect(compBounds, 0, true, true);
  }

  /**
   * When test is true, root keeps its bounds and the same flag reaches loadChildren as
   * updatingRoot.
   */
  void loadTiles(boolean test) {
    int flag = TileView.sharedInt();
    com.quarelia.util.BaseTask2.checkCancelled();
    if (!test) {
      root.setBounds(bounds);
    }
    tileView.visitTile(this, root);
    ArrayList<StandardView> selected = new ArrayList<StandardView>();
    selected.add(root);
    int last = 0;
    // The queue grows while it is read, because loadChildren appends selected children, so the
    // loop ends only when every queued view has been handed over. Example: 250 queued views go as
    // batches of 100, 100 and 50, plus any views added meanwhile.
    while (last < selected.size()) {
      int num = Math.min(selected.size() - last, 100);
      StandardView[] parents = new StandardView[num];
      for (int i = 0; i < parents.length; i++) {
        parents[i] = selected.get(last + i);
        if (flag == 0)
          break;
      }
      last += num;
      loadChildren(parents, selected, test);
      if (flag == 0)
        return;
    }
  }

  private void loadChildren(StandardView[] parents, ArrayList selected, boolean updatingRoot) {
    int flag = TileView.sharedInt();
    Object[] inflated = new Object[parents.length];
    try {
      // Slot i of inflated receives the children of parents[i]; an InterruptedException is
      // rethrown wrapped in WrappedException.
      com.quarelia.util.EdtUtil.invokeAndWait(new com.quarelia.standardviews.ParallelValueTask(this, parents, inflated));
    } catch (InterruptedException e) {
      throw new com.quarelia.util.WrappedException(e);
    }

    for (int i = 0; i < parents.length; i++) {
      StandardView[] children = (StandardView[]) inflated[i];
      com.quarelia.util.BaseTask2.checkCancelled();
      // A null or empty child array skips attaching and layout, but notifyRepaint still runs for
      // that parent.
      if (children != null && children.length > 0) {
        if (updatingRoot)
          for (StandardView child : children) {
            if (child != null && child.isSelected()) {
              tileView.visitTile(this, child);
              selected.add(child);
            }
            if (flag == 0)
              break;
          }

        // when updating, the children are only attached, not laid out
        if (!updatingRoot || flag == 0) {
          Rectangle layoutArea = parents[i].constrainBounds(new Rectangle());

          // Example: an area at (0,0) of 100x80 becomes (5,5) 90x70 after grow, then, at a scale
          // where 10 stays 10, (5,15) 90x60.
          if (tileView.shouldIndent(parents[i].getDepth())) {
            layoutArea.grow((-5), (-5));
            int yCorrect = com.quarelia.UiScale.scaleDimension(10);
            layoutArea.height -= yCorrect;
            layoutArea.y += yCorrect;
          }
          tileView.createLayout(this, parents[i], children, layoutArea).layout();
          // Selected children are queued after layout, so the next batch lays out their own
          // children.
          for (StandardView child : children) {
            if (child != null && child.isSelected())
              selected.add(child);
            if (flag == 0)
              break;
          }
        }
      }
      tileView.notifyRepaint(this, parents[i]);
      if (flag == 0)
        break;
    }

  }

}
