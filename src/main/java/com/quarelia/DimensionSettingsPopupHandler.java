/*
 * Connects a DimensionSettingsPanel to a supplied popup menu so the panel's preview is rebuilt
 * before each showing; scrolling keeps the inherited behaviour.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class DimensionSettingsPopupHandler 
extends PopupController {
  
  final DimensionSettingsPanel owner;

  DimensionSettingsPopupHandler(
    DimensionSettingsPanel owner, 
    JPopupMenu popupMenu, 
    JComponent component
  ) {
    
    super(popupMenu, component);
    this.owner = owner;
  }

  @Override
  protected void onBeforeShow(JPopupMenu popup, JComponent cmp) {
    // The base onBeforeShow is not called, so only the rebuild runs.
    this.owner.rebuildPreview();
  }

  @Override
  protected void onScroll(JComponent cmp) {
    super.onScroll(cmp);
  }
}
