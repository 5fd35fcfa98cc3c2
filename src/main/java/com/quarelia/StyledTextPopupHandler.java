/*
 * Passes showing and the showing-state query to another controller for a StyledComponent; unlike
 * DelegatingPopupHandler, popup-menu access keeps the inherited behaviour.
 */
package com.quarelia;

import javax.swing.JComponent;

class StyledTextPopupHandler 
extends PopupController {
  
  final StyledComponent owner;
  final PopupController delegate;
  
  StyledTextPopupHandler(StyledComponent owner,
                         JComponent component,
                         PopupController delegate2) {
    super(component);
    this.owner = owner;
    this.delegate = delegate2;
  }
  
  @Override 
  public void show() {
    delegate.showPopup(component);
  }
  
  @Override
  public boolean isPopupShowing() {
   return delegate.isPopupShowing();
  }
}
