/*
 * Runnable that shows the text of the action context's noFocus label in a message, except when the
 * context's button is in state 3, where it does nothing.
 */
package com.quarelia;

import com.quarelia.pub.ActionContext;

/* package */ class ErrorDialogTask2 implements Runnable {

  /* package */ ErrorDialogTask2(final RootFrameKeyFilter owner, final ActionContext session) {
    this.owner = owner;
    this.session = session;
  }

  @Override
  public void run() {
    if (session.button.getState() == 3) {
      return;
    }
    MenuHelper.showMessage(session.button.noFocus.getText(), null);
  }

  final RootFrameKeyFilter owner;
  final ActionContext session;
}
