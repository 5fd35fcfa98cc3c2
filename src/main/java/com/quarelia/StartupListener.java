/*
 * When the host frame's window first opens, installs a WindowContext wrapping the host, then calls
 * host.onStart, so the context is already set when onStart runs.
 */
package com.quarelia;

import com.quarelia.util.Platform;
import com.quarelia.util.WindowContext;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StartupListener extends WindowAdapter {
   final ClosableFrame host;

   StartupListener(ClosableFrame host) {
      this.host = host;
   }

   @Override
   public void windowOpened(WindowEvent event) {
      Platform.setWindowContext(new WindowContext(this.host));
      this.host.onStart();
   }
}
