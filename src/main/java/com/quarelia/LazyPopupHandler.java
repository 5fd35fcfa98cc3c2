/*
 * Postpones building a WrapperPane until a popup hook first needs it, then routes popup creation,
 * showing, hiding and tracking through that pane. Subclasses override createMenu; the base version
 * throws IllegalStateException. When hidePending is set, scrolling drops the pane, so the next use
 * builds a fresh one from current data.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class LazyPopupHandler extends PopupController {

  protected WrapperPane menu;

  public LazyPopupHandler(WrapperPane menu, JComponent owner) {
    super(owner);
    this.menu = menu;
  }

  public LazyPopupHandler(boolean modal) {
    super(modal);
  }
  public LazyPopupHandler(boolean modal, JComponent owner) {
    super(modal, owner);
  }
  public LazyPopupHandler(JComponent owner) {
    super(owner);
  }
  
  @Override
  protected void onScroll(JComponent owner) {
    // Drops the menu so that it is created again on next use
    try {
      super.onScroll(owner);
      if (hidePending) {
        // With hidePending false, the pane survives and is reused on later showings.
        menu = null;
      }
    } catch (IllegalStateException ex) {
      throw unwrapState(ex);
    }
  }

  // Creates the menu on first use
  private WrapperPane getMenu() {
    try {
      // Every hook below goes through here, so whichever runs first builds the pane.
      if (null == menu) {
        menu = createMenu();
      }
    } catch (IllegalStateException ex) {
      throw unwrapState(ex);
    }
    return menu;
  }

  protected WrapperPane createMenu() {
    // Reached whenever no pane is held and a subclass has not overridden this method.
    throw new IllegalStateException();
  }

  @Override
  protected final JPopupMenu createPopupMenu() {
    // Final, so the popup menu always comes from the current lazily held pane.
    return getMenu().getPopupMenu();
  }

  @Override
  protected void onBeforeShow(JPopupMenu popupMenu,
                              JComponent owner) {
    super.onBeforeShow(popupMenu, owner);
    getMenu().attachPopup(popupMenu, owner);
  }

  @Override
  protected final void onAfterHide(JPopupMenu popupMenu, JComponent owner) {
    super.onAfterHide(popupMenu, owner);
    getMenu().detachPopup(popupMenu, owner);
  }

  @Override
  protected void startTracking(Component popup) {
    super.startTracking(popup);
    // The pane refreshes only after the base tracking has started.
    getMenu().refreshAll();
  }
  
  private static IllegalStateException unwrapState(
      IllegalStateException ex) {
    return ex;
  }
}
