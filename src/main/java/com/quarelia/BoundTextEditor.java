/*
 * Popup editor whose key setter loads a project. It reports no current key, and storing a key
 * passes it to ProjectActions.loadProject along with the dialog's session, the owner registry and
 * the class node.
 */
package com.quarelia;

import java.awt.Component;

class BoundTextEditor extends CopyablePopupMenu {

  final ProjectRegistry owner;
  final ClassNode editorState;
  final ContextMenuController2 dialogSource;

  BoundTextEditor(ContextMenuController2 dlg, DataTable2 ds, ImageFileChooser chooser, Component view, String label, String tooltip, boolean emptyAllowed, boolean readOnly, ProjectRegistry owner, ClassNode node) {
    super(ds, chooser, view, label, tooltip, emptyAllowed, readOnly);
    this.dialogSource = dlg;
    this.owner = owner;
    this.editorState = node;
  }

  @Override
  protected String getKey() {
    // No key is read back, so this editor holds no current value of its own.
    return null;
  }

  @Override
  protected void setKey(String key) {
    // The session is read from the dialog source at call time, not when the editor was built.
    ProjectActions.loadProject(dialogSource.session, owner, key, editorState);
  }

}
