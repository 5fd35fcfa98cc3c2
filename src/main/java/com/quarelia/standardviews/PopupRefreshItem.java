/*
 * Menu entry whose activation has its owning menu refresh the popup and the component that opened
 * it.
 */
package com.quarelia.standardviews;

class PopupRefreshItem extends PopupMenuItem {
   final StandardViewMenu4 owner;

  PopupRefreshItem(StandardViewMenu4 owner, StandardViewMenu4 model) {
    super(model);
    this.owner = owner;
  }

     @Override
     protected void onActivate() {
       // repaint the popup
       owner.repaintPopup();
     }
   }
