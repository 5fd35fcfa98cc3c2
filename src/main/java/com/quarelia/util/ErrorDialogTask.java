/*
 * A Runnable that shows an error through ErrorInfo. When FileDialogs reports a current dialog, the
 * modal flag is not passed on; otherwise it is.
 */
package com.quarelia.util;

import java.awt.Component;

class ErrorDialogTask implements Runnable {
  final Component parent;
  final String message;
  final String title;
  final Throwable error;
  final boolean modal;

  ErrorDialogTask( Component parent, String message, String title, Throwable error, boolean modal ) {
    this.parent = parent;
    this.message = message;
    this.title = title;
    this.error = error;
    this.modal = modal;
  }

  @Override
  public void run() {
    if( FileDialogs.getCurrent() != null ) {
      ErrorInfo.show( parent, message, title, error );
      return;
    }
    ErrorInfo.show( parent, message, title, error, modal );
  }
}
