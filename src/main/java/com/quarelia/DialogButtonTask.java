package com.quarelia;

import com.quarelia.util.Task5;

/**
 * Runs inside the application's gate when the licence dialog's first button is pressed
 * ({@link DialogButtonListener}): the update of the licence's install; whether it started.
 */
class DialogButtonTask extends Task5<Boolean, RuntimeException>
{
  private final DialogButtonListener listener;
  private final UpdateDialog dialog;

  DialogButtonTask( DialogButtonListener listener, UpdateDialog dialog )
  {
    this.listener = listener;
    this.dialog = dialog;
  }

  @Override
  public Boolean call()
  {
    return Boolean.valueOf( dialog.update() );
  }
}
