/*
 * Adjusts a ViewportScrollBar's preferred size through UiScale when Settings3.scaling is enabled.
 */
package com.quarelia;

import java.awt.Dimension;

class ScalingPanel extends ViewportScrollBar {

  ScalingPanel(int align, boolean scaleWidth) {
    super(align);
    this.scaleWidth = scaleWidth;
  }

  @Override
  public Dimension getPreferredSize() {
    boolean flag = ScrollPolicyPane.isUninitialized();
    Dimension d = super.getPreferredSize();
    if (Settings3.scaling.isEnabled()) {
      // With scaleWidth the width takes the large variant, and the height is scaled only when
      // ScrollPolicyPane.isUninitialized is true; without scaleWidth only the height takes the
      // small variant.
      if (scaleWidth) {
        d.width = UiScale.getLargeVariantSize(d.width);
        if (!flag) {
          return d;
        }
      }
      d.height = UiScale.getSmallVariantSize(d.height);
    }
    return d;
  }

  final boolean scaleWidth;
}
