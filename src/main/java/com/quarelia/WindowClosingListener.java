package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window event listener that forwards the window's close request to its
 * owner.
 */
class WindowClosingListener extends WindowAdapter
{
  /** The owner notified when the window is closing. */
  final ConfirmDialog owner;

  /**
   * Create an instance.
   * 
   * @param owner the owner notified when the window is closing
   */
  WindowClosingListener(ConfirmDialog owner)
  {
    this.owner = owner;
  }

  /**
   * Invoked when the user attempts to close the window from the window's
   * system menu.
   * <p>
   * This method delegates to the owner.
   * 
   * @param evt the event
   */
  @Override
  public void windowClosing(WindowEvent evt)
  {
    owner.close();
  }
}
