/*
 * Runnable that resets the callbacks of the owner panel's editor pane, which it casts to
 * EditableTextPane.
 */
package com.quarelia;

class ShutdownTask
  implements Runnable
{
  final TextEditorPanel owner;
  
  ShutdownTask(TextEditorPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    ((EditableTextPane) this.owner.editorPeer.pane).getCallbacks().reset();
  }
}
