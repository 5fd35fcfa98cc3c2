/*
 * Listens for resizes of an OwnerPanel's component. When the window holding it is a Dialog or
 * Frame that cannot be resized, the window is packed to its contents. If that window also
 * implements DialogConstants, a CenterOnParentTask is then queued on the event thread.
 */
package com.quarelia.pub;

import com.quarelia.DialogConstants;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.SwingUtilities;

class ResizeWatcher implements ComponentListener {

  ResizeWatcher(final OwnerPanel component) {
    this.owner = component;
  }

  @Override
  public void componentShown(final ComponentEvent e) {
  }

  @Override
  public void componentResized(final ComponentEvent e) {

    final Window ww = SwingUtilities.getWindowAncestor(owner.component);
    // Resizable windows are left as they are, and a null or other window fails both instanceof
    // tests.
    if (ww instanceof Dialog && !((Dialog) ww).isResizable() || ww instanceof Frame && !((Frame) ww).isResizable()) {

      ww.pack();
      if (ww instanceof DialogConstants) {

        final DialogConstants dialog = (DialogConstants) ww;
        // Deferred with invokeLater, so it runs after the current resize event has finished.
        SwingUtilities.invokeLater(new CenterOnParentTask(this, dialog));
      }
    }

  }

  @Override
  public void componentMoved(final ComponentEvent e) {
  }

  @Override
  public void componentHidden(final ComponentEvent e) {
  }

  final OwnerPanel owner;
}
