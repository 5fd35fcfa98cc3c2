/*
 * A font-aware scroll pane that remembers the LookupComboPopup it belongs to and builds both
 * scroll bars through ViewportScrollBar, with true selecting the vertical bar.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JScrollBar;

/**
 * A scroll pane holding a reference to its owner popup.
 * 
 */
class OwnedScrollPane extends ScrollPaneWithFont {

  final LookupComboPopup owner;

  OwnedScrollPane(final LookupComboPopup owner, final Component view, final int vBarPolicy, final int hBarPolicy) {
    super(view, vBarPolicy, hBarPolicy);
    // owner is assigned after super, so it is not yet set while the superclass constructor runs.
    this.owner = owner;
  }

  @Override
  public JScrollBar createVerticalScrollBar() {
    return ViewportScrollBar.createScrollBar(true);
  }

  @Override
  public JScrollBar createHorizontalScrollBar() {
    return ViewportScrollBar.createScrollBar(false);
  }
}
