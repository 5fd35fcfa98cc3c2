package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Popup controller that shows a path chooser in a plain popup menu and keeps it in step with a
 * list editor's current path.
 */
class ViewMenuPopup extends PopupController {

  final AbstractListEditor editor;
  final PathChooser content;

  ViewMenuPopup(final AbstractListEditor editor, final JComponent target, final PathChooser content) {
    super(target);
    this.editor = editor;
    this.content = content;
  }

  @Override
  protected JPopupMenu createPopupMenu() {
    final JPopupMenu menu = new JPopupMenu();
    menu.add(this.content);
    return menu;
  }

  @Override
  protected void onBeforeShow(final JPopupMenu popup, final JComponent anchor) {
    super.onBeforeShow(popup, anchor);
    // Loads the editor's current path into the chooser each time before the popup is shown.
    this.content.setPath(this.editor.currentPath);
  }

  @Override
  protected void onScroll(final JComponent anchor) {
    super.onScroll(anchor);
    // On scroll, a changed chooser path is copied back to the editor, which then updates its label
    // and fires its change event.
    if (this.content.isChanged()) {
      this.editor.currentPath = this.content.getPath();
      this.editor.updateLabel();
      this.editor.fireChanged();
    }
  }

}
