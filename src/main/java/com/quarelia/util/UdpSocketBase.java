package com.quarelia.util;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/** Base class managing a DatagramSocket's opening, closing and timeout */
public
abstract class UdpSocketBase
{
	// Default socket factory
	private static final SocketFactory2 defaultFactory;
	static {
		defaultFactory = new DatagramSocketFactory();
	} // end static

	/* ---------------------------------------------------------- Members */
	
	/** Socket timeout (0 means wait forever) */
	protected int timeout;
	
	/** Socket field */
	protected DatagramSocket socket = null;
	
	/** Socket open flag (true if socket is open) */
	protected boolean open;
	
	/** Default or customized socket factory */
	protected SocketFactory2 factory;
	
	
	public UdpSocketBase() {
		timeout = 0;
		open = false;
		factory = defaultFactory;
	}
	
	
	/**
	 * Open new socket in a port chosen by the factory.
	 * Assigned local port is available via getLocalPort.
	 *
	 * @throws SocketException 
	 *                  if the socket could not be opened
	 */
	public void open() throws SocketException {
		socket = factory.open();
		socket.setSoTimeout(timeout);
		open = true;
	}

	/**
	 * Open new socket in the specified local port
	 *
	 * @param port local port to use.
	 * @throws SocketException 
	 *                  if socket could not be opened, or the socket could not
	 *                  bind to the specified local port.
	 */
	public void open(int port) throws SocketException {
		socket = factory.open(port);
		socket.setSoTimeout(timeout);
		open = true;
	}
	
	/**
	 * Open new socket in the specified local port, address
	 *
	 * @param port local port to use.
	 * @param laddr local address to bind.
	 * @throws SocketException 
	 *                  if socket could not be opened, or the socket could not
	 *                  bind to the specified local port.
	 */
	public void open(int port, InetAddress laddr) throws SocketException {
		socket = factory.open(port, laddr);
		socket.setSoTimeout(timeout);
		open = true;
	}
	
	/**
	 * Close DatagramSocket for UDP communication
	 */
	public void close() {
		socket.close();
		socket = null;
		open = false;
	}
	
	/**
	 * Return socket open status
	 * @return 
	 * 		true if socket is open
	 * 		false if socket is not open
	 */
	public boolean isOpen() {
		return open;
	}

	/**
	 * Set the timeout applied to sockets opened afterwards. 
	 * @param _timeout
	 *        the specified timeout (0 means wait forever)
	 */
	public void setTimeout(int _timeout) {
		this.timeout = _timeout;	
	}
	
	/**
	 * Return the timeout applied to newly opened sockets. 
	 */
	public int getTimeout() {
		return this.timeout;	
	}
	
	public void setSoTimeout(int _timeout) throws SocketException {
		socket.setSoTimeout(_timeout);	
	}	
	
	public int getSoTimeout() throws SocketException {
		return socket.getSoTimeout();	
	}
	
	public int getLocalPort() {
		return socket.getLocalPort();
	}
	public InetAddress getLocalAddress() {
		return socket.getLocalAddress();
	}
	
	public void setFactory(SocketFactory2 factory)
	{
		String[] guard = NtpTimestamp.getGuard();
		if (factory==null) {
			this.factory = defaultFactory;
			if( guard!=null ) return; 
		}
		this.factory = factory;
	} // end setFactory()
	
} // end UdpSocketBase
