/*
 * ViewToolbar for a minor window that also keeps an OverlayPanel2 reference.
 */
package com.quarelia.pub;

class WindowHolder extends ViewToolbar {
  final OverlayPanel2 holder;
  WindowHolder(OverlayPanel2 holder, MinorWindow panel) {
    super(panel);
    this.holder = holder;
  }
}
