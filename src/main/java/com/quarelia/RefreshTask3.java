package com.quarelia;

class RefreshTask3 implements Runnable {
  
  final TextEditorPanel editorPanel3;
  
  RefreshTask3(TextEditorPanel editorPanel3) {
    this.editorPanel3 = editorPanel3;
  }

  @Override
  public void run() {
    ((EditableTextPane) editorPanel3.editorPeer.pane).getCallbacks().refresh();
  }
  
}
