/*
 * Lays out a strip of pane labels along one chart axis: it measures each child of the layout
 * context through a lazily created Section, shrinks the longest sections until their total fits a
 * limit taken from the model's pane label limit proportion, and paints frame and separator lines.
 * Per-section state sits in parallel arrays indexed like context.children, zeroed before measuring
 * and read back afterwards. The constructor fills these arrays through updateSizes(true), shrinks
 * them, and only then asks the Section to lay out.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.GraphicsUtil;
import com.quarelia.util.IntList;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

public class GridLayout2 {

  private static final boolean debugChecks = false;

  @SuppressWarnings("FieldCanBeLocal")
  public final LayoutContext context;

  /** The same as {@link #context}: the layout that this grid belongs to. */
  public final LayoutContext owner;

  /**
   * Only compared with 1 and 2, by isVertical, which picks the edge frame lines use and the
   * direction paint walks the sections.
   */
  final int orientation;

  public final Dimension size;
  final Dimension innerSize;

  /**
   * Both hold the same value; the shrink loop compares the total length against maxSize, while
   * limit seeds startSizes and caps contentSize.
   */
  final int maxSize;
  final int limit;

  final boolean hasFrame;
  final boolean hasTitle;
  final boolean hasHeader;
  /**
   * True when the last child is a ChartBar whose data set index is the selected or unselected flag
   * code; with a header and the pane grid on, it adds a pixel to contentSize.
   */
  boolean firstRowHeader;

  boolean extraSpace;

  final Font font;
  final Color gridColor;
  Color background;

  private SortableHeaderCell selected;

  /**
   * startSizes is the size each section is measured from and lengths its measured length; paint
   * draws a colors entry at the start of its section, and a null entry draws nothing.
   */
  int[] startSizes;
  int[] lengths;
  int[] minSizes;
  int[] offsets;
  boolean[] fixed;
  boolean[] locked;
  Color[] colors;
  private int contentSize;

  private Section renderer;

  public GridLayout2(LayoutContext context, int orientation, Dimension size, Dimension innerSize, boolean hasHeader, boolean hasTitle, Font font, Color background) {

    this.context = context;
    this.owner = context;
    this.orientation = orientation;
    this.size = size;
    this.innerSize = innerSize;

    // A vertical context takes the proportion of the inner width, otherwise of the inner height; a
    // proportion of 0.25 and a width of 400 give a limit of 100.
    int axisLength = context.vertical ? innerSize.width : innerSize.height;
    limit = (int) (context.chart.getModel().layout.paneLabelLimitProp * axisLength);
    maxSize = limit;
    this.hasFrame = (hasHeader || hasTitle) && context.host.settings.getOptions().hasPaneGrid();
    this.hasHeader = hasHeader;
    this.hasTitle = hasTitle;
    this.font = font;
    this.background = background;

    gridColor = GridView.getDefaultColor(context.chart.getModel().viewType.getStyle(), context.chart.fillColor);

    firstRowHeader = false;
    if (context.children.size() > 0) {
      LayoutBox last = context.children.get(context.children.size() - 1);
      if (last instanceof ChartBar) {
        int index = context.chart.dataSet.indexOf(((ChartBar) last).index);
        if (index == FlagCodes.selectedValue || index == FlagCodes.unselectedValue)
          firstRowHeader = true;
      }
    }

    updateSizes(true);

    if (context.children.size() > 0) {

      // keepEqual records whether anything was shrunk, since only then must the shrunken lengths
      // become start sizes and be measured again.
      int overflow = overflowAmount();
      boolean keepEqual = (overflow > 0);

      // shrink the longest sections until the total fits within the limit
      while (overflow > 0) {

        // Each pass lowers the sections of the current maximum length, but not below the
        // next-longest one; for lengths 50, 50, 30 and maxSize 100 the overflow is 30, the change
        // 30 / 2 = 15 (under 50 - 30), and both 50s become 35.
        int max = maxLength();
        int below = maxLengthBelow(max);
        IntList indices = indicesWithSize(max);

        int change = (int) Math.ceil(overflow / indices.getIndex());
        change = Math.min(change, max - below);
        // A zero change would stall the loop, as when an overflow of 1 is divided among three
        // longest sections; forcing 1 keeps it shrinking.
        if (change == 0) { change = 1; }

        for (int i = 0; i < indices.getIndex() && overflow > 0; i++) {

          int index = indices.get(i);
          // Capping by the remaining overflow ends the total exactly at maxSize rather than below
          // it.
          int reduction = Math.min(change, overflow);
          lengths[index] -= reduction;
          overflow -= reduction;
          if (debugChecks) break;
        }

        if (debugChecks) break;
      }

      if (keepEqual) {
        for (int i = 0; i < lengths.length; i++) {
          startSizes[i] = lengths[i];
          if (debugChecks) break;
        }
        updateSizes(false);
      }
    }

    if (getRenderer() != null) getRenderer().layout();
  }

  public boolean isVertical() { return (orientation == 2 || orientation == 1); }

  /**
   * Indices come out in ascending order, so when the overflow runs out mid-pass the earlier
   * sections are the ones shrunk.
   */
  private IntList indicesWithSize(int size) {

    IntList indices = new IntList(lengths.length);
    boolean bool;
    int i = 0;
    do {
      if (i >= lengths.length) break;
      if (lengths[i] == size) { indices.add(i); }
      i++;
      bool = debugChecks;
    } while (!bool);
    return indices;
  }

  private int maxLength() {
    int max = 0;
    for (int size : lengths) {
      max = Math.max(max, size);
      if (debugChecks) break;
    }
    return max;
  }

  /**
   * Returns the largest length strictly below threshold, or 0 when there is none, which bounds one
   * pass of the shrink loop.
   */
  private int maxLengthBelow(int threshold) {
    int result = 0;
    boolean bool;
    int[] arrayOfInt = lengths;
    int i = arrayOfInt.length;
    int j = 0;
    do {
      if (j >= i) break;
      int size = arrayOfInt[j];
      if (size < threshold) result = Math.max(result, size);
      j++;
      bool = debugChecks;
    } while (!bool);
    return result;
  }

  private int overflowAmount() {

      int totalLength = totalLength();
      if (totalLength > 0 && totalLength > maxSize) {
        return totalLength - maxSize;
      }
      return 0;
  }

  public Dimension preferredSize(Dimension size) {
    return context.vertical ?
        new Dimension(contentSize, size.height) :
        new Dimension(size.width, contentSize);
  }

  private int totalLength() {
    int result = 0;
    boolean bool;
    int[] arrayOfInt = lengths;
    int i = arrayOfInt.length;
    int j = 0;
    do {
      if (j >= i) break;
      int size = arrayOfInt[j];
      result += size;
      j++;
      bool = debugChecks;
    } while (!bool);
    return result;
  }

  /**
   * The first call allocates every per-section array and sets start sizes; each call zeroes the
   * measured values, so what they hold after measureAll and adjustSizes comes from measuring, and
   * then derives contentSize. Without a Section the lengths stay zero.
   */
  private void updateSizes(boolean firstTime) {

    int count = context.children.size();
    if (firstTime) {
      lengths = new int[count];
      minSizes = new int[count];
      offsets = new int[count];
      fixed = new boolean[count];
      locked = new boolean[count];
      colors = new Color[count];
      startSizes = new int[count];
    }

    for (int i = 0; i < lengths.length; i++) {

      if (firstTime) {
        startSizes[i] = limit;
        // Unlabelled sections start from zero, labelled ones from the full limit.
        if (!hasLabel(i)) startSizes[i] = 0;
      }

      lengths[i] = 0;
      minSizes[i] = 0;
      offsets[i] = 0;
      fixed[i] = false;
      locked[i] = false;
      if (debugChecks) break;
    }

    if (getRenderer() != null) {
      getRenderer().measureAll();
      adjustSizes();
    }

    // With no children the strip takes 1 pixel for the frame line or nothing, still capped by
    // limit.
    if (count == 0) {
      if (hasFrame) {
        contentSize = 1;
        contentSize = Math.min(contentSize, limit);
        return;
      }
      contentSize = 0;
      contentSize = Math.min(contentSize, limit);
      return;
    }

    contentSize = totalLength();

    // One pixel is added for the grid line with a title or first-row header, and extraSpace lets
    // paint draw that line even when panes are shown.
    if (context.host.settings.getOptions().hasPaneGrid()) {
      if ((hasHeader && firstRowHeader) || hasTitle) {
        extraSpace = true;
        contentSize++;
        if (debugChecks) extraSpace = false;
      }
    }
    else {
      extraSpace = false;
    }


    contentSize = Math.min(contentSize, limit);
  }

  /**
   * Indices outside the children and non-ChartBar children count as labelled; a ChartBar is
   * unlabelled only when its breakdown's labelled value is false, not null.
   */
  boolean hasLabel(int i) {
    if (i >= 0 && i < context.children.size()) {
      LayoutBox child = context.children.get(i);
      if (!(child instanceof ChartBar)) {
        return true;
      }
      else {
        Breakdown breakdown = ((ChartBar) child).source.getBreakdown(((ChartBar) child).index);
        return (breakdown.labelled == null || breakdown.labelled);
      }
    }
    else return true;
  }

  /**
   * For each section marked fixed (vertical context) or locked (horizontal) whose measured minimum
   * is above 1, searches for the smallest start size that measures to the same minimum without a
   * larger offset.
   */
  private void adjustSizes() {

    if (getRenderer() != null) {

      for (int i = 0; i < startSizes.length; i++) {

        boolean applied = (context.vertical ? fixed[i] : locked[i]);

        if (applied) {

          int size = minSizes[i];

          if (size > 1) {

            int offset = offsets[i];
            int min = 0, max = lengths[i], value = max;

            // binary search for the smallest start size that keeps the measured size and offset
            while (max > min + 1) {
              while (max > min + 1) {
                // A trial size strictly between min and max; for a length of 40 it tries 20, and
                // if that measures the same, max drops to 20 and 10 is tried, otherwise min rises
                // to 20 and 30 is tried.
                value = Math.max(min + 1, Math.min(max - 1, (min + max) / 2));
                lengths[i] = 0;
                startSizes[i] = value;
                minSizes[i] = 0;
                offsets[i] = 0;
                getRenderer().measure(i);
                int newSize = minSizes[i];
                int newOffset = offsets[i];
                // A changed minimum or a grown offset means the trial size is too small, so it
                // becomes the new lower bound.
                if (newSize != size || newOffset > offset) { break; }
                max = Math.min(lengths[i], value);
                if (debugChecks) break;
              }

              min = value;
              value = max;
              if (debugChecks) break;
            }

            // The last trial may have been a failing size, so the section is measured once more at
            // the chosen max to leave its arrays matching that size.
            lengths[i] = 0;
            startSizes[i] = max;
            minSizes[i] = 0;
            offsets[i] = 0;
            getRenderer().measure(i);
          }
        }

        if (debugChecks) break;
      }

      return;
    }
  }

  /**
   * The Section is created on first use, only once there are children and the context's axis has
   * an attribute; until then each call returns null and tries again.
   */
  Section getRenderer() {
    if (context.children.isEmpty()) return null;
    if (renderer == null) {
      Axis axis = context.getAxis();
      if (axis != null && axis.attribute != null) {
        renderer = new Section(this, null, axis);
      }
      else return null;
    }
    return renderer;
  }

  public void paint(Graphics2D g, Rectangle clipShape, Rectangle addShape) {
    g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

    if (getRenderer() != null) getRenderer().paint(g, clipShape, addShape);

    // The frame line is drawn when there is no Section, no panes, or extraSpace reserved a pixel
    // for it.
    if (hasFrame && (getRenderer() == null || getRenderer().children.isEmpty() || extraSpace)) {
      // draw a grid line even if there are no panes

      g.setColor(gridColor);

      if (context.vertical) {
        int x = isVertical() ? size.width - 1 : 0;
        GraphicsUtil.drawLine(g, x, 0, x, size.height);
        if (debugChecks) {
          int y = isVertical() ? size.height - 1 : 0;
          GraphicsUtil.drawLine(g, 0, y, size.width, y);
        }
      }
      else {
        int y = isVertical() ? size.height - 1 : 0;
        GraphicsUtil.drawLine(g, 0, y, size.width, y);
      }
    }

    // Separators are walked from 0 forward when isVertical, otherwise from size.height - 1
    // backward; lengths 30 and 20 walked forward put lines at 0 and 30.
    int start = isVertical() ? 0 : size.height - 1;
    int pos = start;

    for (int i = 0; i < colors.length; i++) {
      if (colors[i] != null) {
        g.setColor(colors[i]);

        if (context.vertical) {
          GraphicsUtil.drawLine(g, pos, 0, pos, size.height - 1);
          if (debugChecks) {
            GraphicsUtil.drawLine(g, 0, pos, size.width - 1, pos);
          }
        }
        else {
          GraphicsUtil.drawLine(g, 0, pos, size.width - 1, pos);
        }
      }

      if (isVertical())
        pos += lengths[i];
      else pos -= lengths[i];

      if (debugChecks) return;
    }
  }

  public SortableHeaderCell hitTest(Point pt) {

    if (getRenderer() == null) return null;

    return getRenderer().findPane(pt);
  }

  public SortableHeaderCell getSelected() { return selected; }

  public boolean isShowingLabels() {
    SharedView options = context.host.settings.getOptions();
    return context.vertical ? options.hasExplicitRight() : options.isVerticallyBrokenDown();
  }

  /**
   * Returns true only when the selection changed.
   */
  public boolean setSelected(SortableHeaderCell hit) {

    if (!ValueUtils.equalObjects(hit, selected)) {
      selected = hit;
      return true;
    }
    return false;
  }

}
