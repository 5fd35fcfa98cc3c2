/*
 * A client connection over a socket. Each nextRequest call reloads the connection settings and
 * returns a new BandwidthLimiter only when they exist and are enabled; otherwise it returns null.
 */
package com.quarelia.util;

import java.net.Socket;

class SocketSession extends ClientConnection
{
  final Registries owner;
  
  SocketSession(Registries owner0, Socket socket)
  {
    super(owner0, socket);
    // The owner is kept here as well as passed to the superclass.
    owner = owner0;
  }
  
  @Override protected BandwidthLimiter nextRequest()
  {
    final Metric2 util = ConnectionSettings.loadConfig();
    if (util == null || !util.isEnabled()) {
      return null;
    } else {
      return new BandwidthLimiter(util);
    }
  }
  
}
