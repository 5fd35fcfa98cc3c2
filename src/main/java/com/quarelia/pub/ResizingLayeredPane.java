/*
 * Layered pane that lays out its layers by hand: on each layout pass it sets the owner's container
 * and overlay, whichever are non-null, to start at the origin and span the pane's current size.
 */
package com.quarelia.pub;

import javax.swing.JLayeredPane;

@SuppressWarnings("serial")
class ResizingLayeredPane extends JLayeredPane {
  final DockLayoutPanel owner;

  ResizingLayeredPane(DockLayoutPanel owner) {
    this.owner = owner;
  }


  /**
   * Stretches both layers over the whole pane.
   */
  @Override
  public void doLayout() {
    if (owner.container != null) {
      owner.container.setBounds(0, 0, getWidth(), getHeight());
    }
    if (owner.overlay != null) {
      owner.overlay.setBounds(0, 0, getWidth(), getHeight());
    }
  }
}
