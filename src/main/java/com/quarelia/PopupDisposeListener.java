/*
 * Listens for browser dispose events and responds by making the associated popup frame invisible;
 * the frame is hidden, not disposed.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.events.DisposeEvent;
import com.teamdev.jxbrowser.chromium.events.DisposeListener;

class PopupDisposeListener implements DisposeListener {
  final PopupFrame window;
  final PopupWindowContainer source;

  PopupDisposeListener( PopupWindowContainer source, PopupFrame window ) {
    this.source = source;
    this.window = window;
  }

  public void onDisposed( DisposeEvent e ) {
    this.window.setVisible( false );
  }
}
