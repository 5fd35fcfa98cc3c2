package com.quarelia;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Flow layout aims to resize label widths to pack components into less height, using multiple columns if necessary,
 * without changing the layout positions of components relative to labels.
 */
class ComponentFlowLayout extends MouseAdapter {

  final PropertyLayoutManager owner;
  ItemPanel5 container;
  JComponent components[];
  JComponent labels[];
  int naturalWidths[];

  int widths[];
  int rows[];
  Dimension availableSize = new Dimension();
  Insets insets = new Insets(0, 0, 0, 0);
  Dimension layoutSize;
  int rowHeight;

  public ComponentFlowLayout(PropertyLayoutManager owner, ItemPanel5 container) {
    this.owner = owner;
    this.container = container;
  }

  private void measure() {
    // measure size of each item
    availableSize = container.getSize(availableSize);
    insets = container.getInsets(insets);
    availableSize.width -= insets.left;
    availableSize.width -= insets.right;
    availableSize.height -= insets.top;
    availableSize.height -= insets.bottom;
    int count = 0;
    for (BaseTile item : container.getSortedItems()) {
      if (item.isExpandable()) continue;
      ++count;
    }

    if (components == null || components.length != count) {
      components = new JComponent[count];
      labels = new JComponent[count];
      naturalWidths = new int[count];

      widths = new int[count];
      rows = new int[count];
    }

    int g = 0;
    for (BaseTile item : container.getSortedItems()) {
      if (item.isExpandable()) continue;
      components[g] = item.createComponent();
      labels[g] = item.row;
      naturalWidths[g] = item.row.getPreferredSize().width;
      widths[g] = naturalWidths[g];
      ++g;
    }

    // estimate minimum height
    rowHeight = 1;
    if (components != null && count > 0) {
      rowHeight = Math.max(components[0].getPreferredSize().height, rowHeight);
      rowHeight = Math.max(labels[0].getPreferredSize().height, rowHeight);
      ++rowHeight;
    }
  }

  public boolean fitsInHeight() {
    sizeSingleColumn();
    if (availableSize.height <= 0 || availableSize.height >= layoutSize.height) return true;
    return false;
  }

  /**
   * Config: all items in one long row.
   */
  public void sizeSingleRow() {
    // all in one row
    int n = rows.length;
    this.layoutSize = new Dimension(0, rowHeight);
    for (int i = 0; i < n; i++) {
      rows[i] = 0;
      layoutSize.width += UiScaling.getScaledSecondary() + 1 + widths[i] + 4;
    }

    // remove surplus border width
    layoutSize.width -= 4;
  }

  public int widthOf(int i, boolean including_border) {
    return UiScaling.getScaledSecondary() + (widths[i] > 0 ? (1 + widths[i] + (including_border ? 4 : 0)) : 1);
  }


  /**
   * Wrap rows.
   */
  public void wrapRows() {
    for (int i = 0; i < rows.length; i++) {
      rows[i] = 0;
    }
    int rightEdge = availableSize.width;
    int row = 0, rowx = 0, h = 0, w = 0;
    for (int i = 0; i < components.length; i++) {
      if (rowx > 0 && rightEdge >= widthOf(i, false)) {
        if (rowx + widthOf(i, false) > rightEdge) {
          ++row;
          rowx = 0;
        }
      }
      rows[i] = row;
      int wi = widthOf(i, true);
      rowx += wi;
      w = Math.max(w, rowx);
    }
    this.layoutSize.width = w;
    this.layoutSize.height = ((row + 1) * rowHeight) + 1;
  }

  public void layout() {
    fitToSpace();
    placeComponents();
  }

  public void refresh() {
    measure();
    sizeSingleColumn();
  }

  private void sizeSingleColumn() {
    int n = rows.length;
    this.layoutSize = new Dimension(0, (rowHeight * n) + 1);
    for (int i = 0; i < n; i++) {
      rows[i] = i;
      layoutSize.width = Math.max(layoutSize.width, UiScaling.getScaledSecondary() + 1 + widths[i]);
    }
  }

  public void relayout() {
    measure();
    sizeSingleRow();
    reset();
  }

  public void fitToSpace() {
    measure();

    // Use one column if it fits the available height
    if (fitsInHeight()) return;

    // set all items on one row
    sizeSingleRow();
    wrapRows();

    // initialize label width
    int maxw = maxWidth();

    if (maxw == 0) {
      reset();
      return;
    }

    while (availableSize.height > 0 && (layoutSize.height > availableSize.height || layoutSize.width > availableSize.width) && maxw > 0) {

      // Reduce label widths until window fits
      --maxw;
      // bail out if shrinkage violates label width limits of components
      if (isTooNarrow(maxw)) {
        reset();
        return;
      }

      wrapRows();
    }

    // grow label widths to soak up whatever space is left at right edge
    distributeSpare();
  }

  /**
   * Cap label width to specified value; true if a label becomes narrower than its minimum width
   */
  public boolean isTooNarrow(int maxw) {
    for (int i = 0; i < labels.length; i++) {
      widths[i] = Math.min(widths[i], maxw);
      if (widths[i] < labels[i].getMinimumSize().width) return true;
    }
    return false;
  }

  /**
   * Add spare width to item labels
   */
  public void distributeSpare() {
    int rwidth = 0, extra = 0;
    int rowStart = 0;
    int avail = availableSize.width;
    for (int i = 0; i < labels.length; i++) {
      rwidth += widthOf(i, false);
      if (widths[i] > 0) {
        rwidth += 4;
      } else {
        extra += 4;
      }

      // if end of row
      if (i == labels.length - 1 || rows[i + 1] > rows[i]) {

        // row width excluding border of last cell
        if (widths[i] > 0) rwidth -= 4;

        if (rowStart == i) {
          // one item per row -- eat all available width
          widths[i] = avail - UiScaling.getScaledSecondary() - 1;
        } else {
          int extraw = avail - (rwidth + extra);
          if (extraw > 0) {
            spreadExtra(rowStart, i - rowStart + 1, extraw);
          }
        }

        rwidth = 0;
        extra = 0;
        rowStart = i + 1;
      }
    }
  }

  public void spreadExtra(int rowStart, int rowLen, int extraw) {
    // loop 1 - grow labels back to original unconstrained length
    for (int j = extraw + 1; extraw > 0 && j > extraw; ) {
      j = extraw;
      for (int k = rowStart; k < rowStart + rowLen; k++) {
        if (widths[k] < naturalWidths[k]) {
          widths[k]++;
          if (--extraw == 0) break;
        }
      }
    }

    // loop 2 - rough division of remaining available horiz space
    while (extraw > 0) {
      for (int k = rowStart; k < rowStart + rowLen; k++) {
        widths[k]++;
        if (--extraw == 0) break;
      }
    }
  }

  public int maxWidth() {
    int maxw = 0;
    for (int i = 0; i < widths.length; i++) {
      maxw = Math.max(maxw, widths[i]);
    }
    return maxw;
  }

  public void placeComponents() {
    // lay out components
    int x = 0;
    int avail = availableSize.width;

    for (int i = 0; i < components.length; i++) {
      if (i > 0 && rows[i] > rows[i - 1]) {
        x = 0;
      }
      int y = rows[i] * rowHeight;
      int yi = y + (rowHeight - UiScaling.getScaledSecondary()) / 2;
      components[i].setBounds(x + insets.left + 1, yi + insets.top + 1, UiScaling.getScaledSecondary(), UiScaling.getScaledSecondary());
      x += UiScaling.getScaledSecondary();

      int w = widths[i];
      if (avail > 0 && w > 0) {
        // if end of row
        if (i >= rows.length - 1 || rows[i + 1] > rows[i]) {
          w = avail - 1 - x; // eat all available width
        } else {
          w = Math.min(avail - 1 - UiScaling.getScaledSecondary(), w);
        }
      }

      if (w > 0) {
        x += 1;
        labels[i].setBounds(x + insets.left, y + insets.top, w, rowHeight);
        x += w + 4; // add 4px border
      } else {
        x += 1;
        labels[i].setBounds(0, 0, 0, 0);
      }
    }

    // Blank out all Expandable components/labels
    for (BaseTile item : container.getSortedItems()) {
      if (item.isExpandable()) {
        item.createComponent().setBounds(0, 0, 0, 0);
        item.row.setBounds(0, 0, 0, 0);
      }
    }
  }

  public void reset() {
    this.rowHeight = 1 + UiScaling.getScaledSecondary();
    for (int i = 0; i < widths.length; i++) {
      widths[i] = 0;
      rows[i] = 0;
    }

    wrapRows();
    distributeSpare();
  }

}
