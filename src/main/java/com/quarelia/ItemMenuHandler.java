/*
 * Shows a single ListItemPanel as the popup for a UrlEntryPanel. Before showing, the item receives
 * the panel's current resource. After a scroll, if the item holds a resource, its external form is
 * written into the panel's URL field and the panel refreshes.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.util.ContextError;
import com.quarelia.util.res.Resource;

class ItemMenuHandler 
extends PopupController {
  final UrlEntryPanel owner;
  final ListItemPanel menuItem;
  
  ItemMenuHandler(UrlEntryPanel ownerPanel,
                  JComponent owner,
                  ListItemPanel menuItem) {
    super(owner);
    this.owner = ownerPanel;
    this.menuItem = menuItem;
  }

  @Override
  protected JPopupMenu createPopupMenu() {
    JPopupMenu ret = new JPopupMenu();
    ret.add(menuItem);
    return ret;
  }

  @Override
  protected void onBeforeShow(JPopupMenu popupMenu, 
                              JComponent owner) {
    super.onBeforeShow(popupMenu, owner);
    // If getResource throws ContextError, the item keeps whatever resource it already had and the
    // popup still shows.
    try {
      Resource res = this.owner.getResource();
      menuItem.setResource(res);
    } catch (ContextError ex) {
    }
  }
  
  @Override
  protected void onScroll(JComponent owner) {
    super.onScroll(owner);
    // Without a resource the URL field is left unchanged.
    if (menuItem.hasResource()) {
      Resource res = menuItem.getResource();
      this.owner.urlField.setText(res.toExternalForm());
      this.owner.refresh();
    }
  }
}
