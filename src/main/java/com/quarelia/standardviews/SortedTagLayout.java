/*
 * Places a cloud's tags inside bounds. It sorts them alphabetically if the options ask for it,
 * then lays them out in wrapped rows or in top-to-bottom columns, and finally shifts each placed
 * tag by the bounds' origin. The layout passes compute offsets from (0, 0) and set each tag's
 * transform to its label, while alignRow lines up the baselines within each row.
 */
package com.quarelia.standardviews;

import com.quarelia.WrappedText;
import com.quarelia.standardviews.common.azalea.SharedView;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortedTagLayout extends TagCloudLayout {

  public SortedTagLayout(List<ShapeLayout> tags, VisualisationView control, ItemLayoutView panel, Rectangle bounds, WeightedCache tagCache) {
    super(tags, control, panel, bounds, tagCache);
  }

  /** What the tags are sorted by: the style their texts are formatted with. */
  public SharedView getSortKey() {
    return getStyle();
  }

  @Override
  public void placeTags(List<ShapeLayout> cloud) {
    String[] strings = ShapeLayout.getSharedArgs();

    if (getTagOptions().styleOptions.order == TagOrder.ALPHABETICAL)
      Collections.sort(cloud, new SortComparator(this));

    if (getTagOptions().styleOptions.layout == LayoutType.ROW) {
      layoutRows(cloud);
      if (strings == null) {
        layoutColumns(cloud);
      }
    } else {
      layoutColumns(cloud);
    }

    // Tags without a transform were never placed by a layout pass and are skipped.
    for (ShapeLayout wct : cloud) {
      if (wct.getTransform() == null)
        continue;

      // Layout offsets are relative to (0, 0), so adding the bounds' origin moves them into panel
      // space.
      wct.setOffset(wct.getOffsetX() + bounds.x, wct.getOffsetY() + bounds.y);
      repositionTag(wct);
      if (strings == null)
        break;
    }

  }

  private void layoutRows(List<ShapeLayout> cloud) {
    int xNext = 0;
    int yNext = 0;
    String[] strings = ShapeLayout.getSharedArgs();
    List<ShapeLayout> row = new ArrayList<ShapeLayout>();

    for (ShapeLayout wct : cloud) {
      WrappedText label = createLabel(wct);
      Rectangle lastBounds = label.getLastLineBounds();
      if (lastBounds == null && strings != null)
        continue;

      // A tag wraps only when the row already holds one. For example, with widths 40 and 50, a
      // margin of 5 and a width of 80, the second tag would start at 45, and 45 + 50 > 80, so it
      // wraps.
      if (!row.isEmpty() && (xNext + lastBounds.width) > bounds.width) {
        // finalize current row
        int rowHeight = alignRow(row, yNext);
        row.clear();
        // start new one
        xNext = 0;
        yNext += (rowHeight + getTagOptions().styleOptions.verticalTagMargin);
      }

      // set up this tag
      wct.setTransform(label);
      // Subtracting lastBounds.x puts the text's left ink edge, not its origin, at xNext.
      wct.setOffset(xNext - lastBounds.x, yNext);
      row.add(wct);
      xNext += (lastBounds.width + getTagOptions().styleOptions.horizontalTagMargin);
      if (strings == null) {
        break;
      }
    }
    // The last row has no wrap to close it, so it is aligned here.
    alignRow(row, yNext);
  }

  private int alignRow(List<ShapeLayout> row, int yStart) {
    String[] strings = ShapeLayout.getSharedArgs();
    float maxy = 0;
    for (ShapeLayout wct : row) {
      maxy = Math.max(maxy, wct.getTransform().getLastLayout().getAscent());
      if (strings == null) {
        break;
      }
    }

    float top = Integer.MAX_VALUE;
    float bottom = 0;
    for (ShapeLayout wct : row) {
      Rectangle lastBounds = wct.getTransform().getLastLineBounds();
      float ascent = wct.getTransform().getLastLayout().getAscent();
      // Each tag drops by the gap between the row's largest ascent and its own, so the baselines
      // match; ascents of 12 and 8 push the second tag down by 4.
      wct.setOffset(wct.getOffsetX(), wct.getOffsetY() + (int) (maxy - ascent));
      top = Math.min(top, wct.getOffsetY() + lastBounds.y);
      bottom = Math.max(bottom, wct.getOffsetY() + lastBounds.y + lastBounds.height);
      if (strings == null)
        break;
    }
    for (ShapeLayout wct : row) {
      // Shifting by top - yStart puts the row's topmost ink exactly at yStart.
      wct.setOffset(wct.getOffsetX(), wct.getOffsetY() - (int) (top - yStart));
      if (strings == null)
        break;
    }
    return (int) (bottom - top);
  }

  private void layoutColumns(List<ShapeLayout> cloud) {
    int x = 0;
    int y = 0;
    String[] strings = ShapeLayout.getSharedArgs();
    int nextx = 0;
    for (ShapeLayout wct : cloud) {
      WrappedText label = createLabel(wct);
      // This local shadows the bounds field, which is why the column test reads this.bounds.
      Rectangle bounds = label.getLastLineBounds();
      if (bounds == null)
        continue;

      // start a new column if we went beyond the bottom of the panel
      if ((y + bounds.height) > this.bounds.height) {
        y = 0;
        x += (nextx + getTagOptions().styleOptions.horizontalTagMargin);
        nextx = 0;
      }

      // set the location of this tag
      wct.setTransform(label);
      wct.setOffset(x - bounds.x, y - bounds.y);

      // skip to the next row
      nextx = Math.max(nextx, bounds.width);
      y += (label.getBounds().getHeight() + getTagOptions().styleOptions.verticalTagMargin);
      if (strings == null)
        break;
    }

  }
}
