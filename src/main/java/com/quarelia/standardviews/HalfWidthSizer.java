/*
 * Scroll pane layout for a pivot view that caps the row header at half the view width and, when
 * the table has no columns, splits the width between header and footer.
 */
package com.quarelia.standardviews;

class HalfWidthSizer extends FooterScrollPaneLayout {
  final PivotView pivot;
  
  HalfWidthSizer (PivotView pivotView) { super();
    this.pivot = pivotView;
  }
  
  @Override
  protected int getRowHeaderWidth (boolean isScrollBarVisible) {
    if (this.pivot.table.getColumnCount() <= 0) {
      int size = this.pivot.getWidth();
      if (isScrollBarVisible)
        size -= this.pivot.scrollPane.getVerticalScrollBar().getPreferredSize().width; 
      return size / 2;
    } 
    return Math.min(super.getRowHeaderWidth(isScrollBarVisible), this.pivot.getWidth() / 2);
  }
  
  @Override
  protected int getRowFooterWidth (boolean isScrollBarVisible) {
    if (this.pivot.table.getColumnCount() <= 0) {
      int size = this.pivot.getWidth();
      if (isScrollBarVisible)
        size -= this.pivot.scrollPane.getVerticalScrollBar().getPreferredSize().width; 
      // The footer takes the remainder of the width left after the scroll bar, so a width of 501
      // with no bar gives header 250 and footer 251, and no pixel is lost.
      return size - size / 2;
    } 
    return super.getRowFooterWidth(isScrollBarVisible);
  }
}
