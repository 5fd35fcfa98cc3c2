/*
 * Creates UDP datagram sockets for the SocketFactory2 contract; each overload forwards straight to
 * the matching DatagramSocket constructor and lets its SocketException propagate.
 */
package com.quarelia.util;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class DatagramSocketFactory implements SocketFactory2
{
	@Override
	public DatagramSocket open() throws SocketException
	{
		// Binds to any free local port on the wildcard address.
		return new DatagramSocket();
	}

	@Override
	public DatagramSocket open(int port) throws SocketException
	{
		return new DatagramSocket(port);
	}

	@Override
	public DatagramSocket open(int port,InetAddress localAddress) throws SocketException
	{
		return new DatagramSocket(port,localAddress);
	}
}
