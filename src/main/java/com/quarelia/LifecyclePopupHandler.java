/*
 * Reports a supplied popup's opening and closing to a TreePanelBase and moves focus to its tree
 * once tracking starts; each notice follows the base behaviour.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class LifecyclePopupHandler 
extends PopupController {
  
  final TreePanelBase owner;
  
  LifecyclePopupHandler(
      TreePanelBase owner,
      JPopupMenu popupMenu,
      JComponent owner2) {
    super(popupMenu, owner2);
    this.owner = owner;
  }
  
  @Override
  protected void onBeforeShow(JPopupMenu popupMenu, JComponent owner) {
    super.onBeforeShow(popupMenu, owner);
    this.owner.onOpen();
  }

  @Override
  protected void onAfterHide(JPopupMenu popupMenu, JComponent owner) {
    super.onAfterHide(popupMenu, owner);
    this.owner.onClose();
  }
  
  @Override
  protected void startTracking(Component popup) {
    super.startTracking(popup);
    // Runs after super.startTracking, so tracking is already in place when focus moves.
    owner.requestTreeFocus();
  }
}
