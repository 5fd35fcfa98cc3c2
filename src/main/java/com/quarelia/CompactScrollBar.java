/*
 * Scroll bar whose preferred thickness is forced to 13 pixels when the app settings are compact;
 * otherwise it reports the superclass size unchanged.
 */
package com.quarelia;

import java.awt.Dimension;

class CompactScrollBar extends ViewportScrollBar {

  final boolean vertical;

  public Dimension getPreferredSize() {
    boolean adjustBoth = ScrollPolicyPane.isUninitialized();
    Dimension _ret = super.getPreferredSize();

    if (AppSettings.instance.isCompact()) {
      if (vertical) {
        _ret.width = 13;
        // A vertical bar keeps its height, unless ScrollPolicyPane is uninitialized, in which case
        // its height is also set to 13.
        if (!adjustBoth) {
          return _ret;
        }
      }
      _ret.height = 13;
    }
    return _ret;

  }

  CompactScrollBar(int orientation, boolean vertical) {
    super(orientation);
    this.vertical = vertical;
  }

}
