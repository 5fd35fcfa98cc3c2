/*
 * Runnable that moves keyboard focus into the owner's search field, but only when the focus-owner
 * lookup for that field returns non-null.
 */
package com.quarelia;

import java.awt.Component;

class FocusSearchFieldTask implements Runnable {
  final FilterHeader owner;

  FocusSearchFieldTask( FilterHeader owner ) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if( ComponentUtil.focusOwner( (Component) owner.searchField ) != null )
      owner.searchField.requestFocusInWindow();
  }
}
