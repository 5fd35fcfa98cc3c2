/*
 * A Runnable that calls refresh() on the callbacks of the editor panel's peer pane.
 */
package com.quarelia;

class RefreshTask3 implements Runnable {
  
  final TextEditorPanel editorPanel;
  
  RefreshTask3(TextEditorPanel editorPanel) {
    this.editorPanel = editorPanel;
  }

  @Override
  public void run() {
    ((EditableTextPane) editorPanel.editorPeer.pane).getCallbacks().refresh();
  }
  
}
