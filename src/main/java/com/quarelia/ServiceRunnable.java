/*
 * Runnable that, when run, removes the stored request as a listener from the editor pane's
 * callbacks.
 */
package com.quarelia;

class ServiceRunnable implements Runnable
{
  final Preferences2 request;
  final TextEditorPanel context;

  ServiceRunnable(TextEditorPanel context, Preferences2 request) {
    this.context = context;
    this.request = request;
  }

  @Override
  public void run() {
    ((EditableTextPane)context.editorPeer.pane).getCallbacks().removeListener(request);
  }
}
