/*
 * Passes component resizes on to the owning panel's layout update, but only while the panel sits
 * in a resizable dialog or frame; the other component events do nothing.
 */
package com.quarelia.pub;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.SwingUtilities;

class ResizeListener implements ComponentListener
{
  final OwnerPanel panel;

  ResizeListener( OwnerPanel panel )
  {
    this.panel = panel;
  }

  @Override
  public void componentShown( ComponentEvent e )
  {
  }

  @Override
  public void componentResized( ComponentEvent e )
  {
    // Handle any resize of a containing dialog or window
    Window ancestor = SwingUtilities.getWindowAncestor( panel.component );
    // A null ancestor, or any window that is neither a Dialog nor a Frame, leaves this false, so
    // no relayout happens.
    boolean isResizable = false;
    if ( ancestor instanceof Dialog && ( (Dialog) ancestor ).isResizable() ) isResizable = true;
    if ( ancestor instanceof Frame && ( (Frame) ancestor ).isResizable() ) isResizable = true;
    if ( isResizable ) panel.updateLayout();
  }

  @Override
  public void componentMoved( ComponentEvent e )
  {
  }

  @Override
  public void componentHidden( ComponentEvent e )
  {
  }
}
