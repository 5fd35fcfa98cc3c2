package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Popup controller that shows the breakdown editor panel as the only content of a plain popup menu
 * and keeps it current. Each hook first calls the superclass and then refreshes part of the panel:
 * the whole panel before showing, its editor on scroll, and its top component when tracking of the
 * invoker starts.
 */
class PanelMenuPopup extends PopupController {

  final BreakdownEditorPanel panel;

  PanelMenuPopup(final BreakdownEditorPanel panel, final JComponent target) {
    super(target);
    this.panel = panel;
  }

  @Override
  protected JPopupMenu createPopupMenu() {
    final JPopupMenu menu = new JPopupMenu();
    menu.add(this.panel);
    return menu;
  }

  @Override
  protected void onBeforeShow(final JPopupMenu menu, final JComponent anchor) {
    super.onBeforeShow(menu, anchor);
    this.panel.refresh();
  }

  @Override
  protected void onScroll(final JComponent anchor) {
    super.onScroll(anchor);
    this.panel.refreshEditor();
  }

  @Override
  protected void startTracking(final Component invoker) {
    super.startTracking(invoker);
    this.panel.refreshTopComponent();
  }

}
