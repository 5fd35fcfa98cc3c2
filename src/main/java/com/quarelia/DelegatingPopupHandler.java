/*
 * Forwards showing, the showing-state query and popup-menu access to another controller, so a
 * StyledButton can open a popup that the delegate owns and tracks; the delegate is shown against
 * this handler's component.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class DelegatingPopupHandler
extends PopupController {
  final StyledButton owner;
  final PopupController delegate;
  
  DelegatingPopupHandler(StyledButton startButton,
                         JComponent startButton2,
                         PopupController openPopup) {
    super(startButton2);
    this.owner = startButton;
    this.delegate = openPopup; 
  }
  
  @Override 
  public void show() {
    delegate.showPopup(component);
  }
  
  @Override
  public boolean isPopupShowing() {
   return delegate.isPopupShowing();
  }
  
  @Override
  public JPopupMenu getOrCreatePopupMenu() {
    return delegate.getOrCreatePopupMenu();
  }
}
