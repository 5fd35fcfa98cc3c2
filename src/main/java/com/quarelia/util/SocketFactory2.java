package com.quarelia.util;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Operations to open UDP sockets in different modes
 */

public
interface SocketFactory2
 {

 public
 DatagramSocket open()
  throws SocketException;

 public
 DatagramSocket open( int p_port )
  throws SocketException;

 public
 DatagramSocket open( int p_port, InetAddress p_address )
  throws SocketException;

}
