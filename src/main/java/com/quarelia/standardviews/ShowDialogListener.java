/*
 * Action listener that opens an ObjectDialog in its stored mode. The dialog is owned by the frame
 * holding the controller and placed beside it using the controller's config.
 */
package com.quarelia.standardviews;

import com.quarelia.WindowPositioner;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ShowDialogListener implements ActionListener
  {
  final ViewController owner;
  final int mode;

  ShowDialogListener (final ViewController owner, final int mode)
    {
    this.owner = owner;
    this.mode = mode;
    }

  @Override
  public void actionPerformed (final ActionEvent e)
    {
    // Falls back to the shared root frame when the controller is in no window. If the window found
    // is not a Frame, such as a Dialog, nothing is shown.
    Window owner = WindowPositioner.getWindowOf (this.owner);
    if (owner == null) owner = JOptionPane.getRootFrame();
    if (owner instanceof Frame)
      {
      final ObjectDialog fsd = new ObjectDialog (this.owner.config, (Frame) owner, this.mode, null, null);
      WindowPositioner.showBesideComponent (this.owner.config, fsd);
      }
    }
  }
