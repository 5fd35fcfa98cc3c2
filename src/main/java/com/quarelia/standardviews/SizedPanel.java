/*
 * Labelled styled component whose preferred width copies that of an optional SubChartView, and
 * whose preferred height copies it too when matchHeight is set; the minimum size equals the
 * preferred size.
 */
package com.quarelia.standardviews;

import com.quarelia.StyledComponent;

import java.awt.Dimension;

class SizedPanel extends StyledComponent {

  SizedPanel (final AbstractGridView owner, String label, final SubChartView content, boolean matchContentHeight) {
    super(label);
    this.owner        = owner;
    this.content      = content;
    this.matchHeight = matchContentHeight;
  }
  final AbstractGridView owner;
  final SubChartView content;
  final boolean matchHeight;

  @Override
  public Dimension getPreferredSize() {
    int flags = ViewFlags.computeFlags();
    final Dimension result = super.getPreferredSize();
    // Without content, the label's own preferred size is returned unchanged.
    if (content != null) {
      // Give the label a matching size
      if (matchHeight) {
        result.height = content.getPreferredSize().height;
        // When flags is nonzero, a height-matched panel keeps the label's own width.
        if (flags != 0) return result;
      }
      result.width = content.getPreferredSize().width;
    }
    return result;
  }

  @Override
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
}
