/*
 * Runs a TCP server bound to a given port. The constructor opens a blocking server channel and
 * starts a dispatcher thread and a ServerConnector. acceptLoop waits for sockets, switches each
 * one to non-blocking and wraps it in a ClientConnection held in the shared clients list. Every
 * method here that reads or changes that list synchronizes on the list itself. shutdown marks the
 * server closed, stops the scheduler and connector, closes the channel, closes clients and
 * disposes the message dialog. Once it has run, isOpen turns false and acceptLoop ends.
 */
package com.quarelia;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SocketServer implements com.quarelia.pub.Closable {

	/**
	 * Name of the server itself, compared case-insensitively with requested names in findClient.
	 */
	public final String serverName;
	public final MessageHistory info;
	final com.quarelia.pub.WorkspacePanel host;
	final ServerRequestHandler handler;
	private final ServerSocketChannel serverChannel;
	private ServerConnector connector;
	/**
	 * Set by shutdown so acceptLoop can tell a requested stop from an unexpected accept failure.
	 */
	private boolean closed;
	/**
	 * Created lazily by getSession and disposed and cleared by shutdown.
	 */
	private MessageInputDialog session;
	com.quarelia.util.ManagedThread3 dispatcher;
	final ServerScheduler scheduler;
	/**
	 * Holds ClientConnection objects; the list is also the lock object for all access to it.
	 */
	private final List clients; // List<ClientConnection>
	private static com.quarelia.bean.Bean[] defaultOptions;
	private static final String[] strings;

	// decodes the string table
	static {
		// Each chunk's characters are XORed with the key combined with one of seven masks chosen
		// by position modulo 7. The character after a chunk gives the next chunk's length. After
		// the first part, a second part is read with its own key and starting length.
		String[] decoded = new String[16];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0010';
		int offset = -1;
		SocketServer.setDefaultOptions(null);
		int key = 27;
		boolean lastPart = false;
		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 116;
						break;
					case 1:
						mask = 101;
						break;
					case 2:
						mask = 35;
						break;
					case 3:
						mask = 43;
						break;
					case 4:
						mask = 53;
						break;
					case 5:
						mask = 24;
						break;
					default:
						mask = 36;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			// the second part uses its own key
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u001c';
			offset = -1;
			key = 63;
			lastPart = true;
		}
		strings = decoded;
	}

	/**
	 * The channel is bound before the dispatcher and connector start, so a bind failure throws
	 * IOException before any thread is launched.
	 */
	public SocketServer(com.quarelia.pub.WorkspacePanel host, int portNumber, String uniqueBoardName) throws IOException {

		this.info = new MessageHistory();
		this.handler = new ServerRequestHandler(this);
		this.closed = false;
		this.dispatcher = new NamedTask(this, strings[6]);
		this.scheduler = new ServerScheduler();
		this.clients = new ArrayList();
		this.host = host;
		this.serverName = uniqueBoardName;
		host.addListener(this);
		this.serverChannel = ServerSocketChannel.open();
		// Blocking mode makes accept in acceptLoop wait until a client connects.
		this.serverChannel.configureBlocking(true);
		this.serverChannel.socket().bind(new InetSocketAddress(portNumber));
		this.dispatcher.start();
		this.connector = new ServerConnector(this, host);
		this.connector.start();
		if (com.quarelia.bean.Bean.getDefaultOptions() == null) {
			SocketServer.setDefaultOptions(new com.quarelia.bean.Bean[1]);
		}
	}

	public String getAddressText() {

		// The port is appended with no separator and only when it differs from 4070. For example,
		// port 5000 on a wildcard bind gives the local host address followed by 5000.
		int port = this.serverChannel.socket().getLocalPort();

		String address = "";
		if (port != 4070) {
			address += "" + port;
		}

		InetAddress inetAddress = this.serverChannel.socket().getInetAddress();

		// A wildcard bind has no useful address of its own, so the local host is looked up
		// instead; if that fails, a localized message is returned.
		if (inetAddress.isAnyLocalAddress()) {
			try {

				InetAddress localAddress = com.quarelia.util.LocalHost.lookupLocalHost();

				return localAddress.getHostAddress() + address;

			} catch (Exception e) {

				return com.quarelia.util.Messages.getString(strings[5]);

			}
		} else
			return inetAddress.getHostAddress() + address;
	}

	@Override
	public void close() {
		this.shutdown();
	}

	public void shutdown() {
		com.quarelia.bean.Bean[] options = getDefaultOptions();
		// closed is set first so that an accept failure caused by closing the channel below is
		// treated as a requested stop.
		this.closed = true;
		this.scheduler.stop();
		if (this.connector != null) {
			this.connector.stop();
			this.connector = null;
		}
		// Close errors are ignored so the clients and the dialog still get closed.
		try {
			this.serverChannel.close();
		} catch (Exception e) {
			// nothing
		}
		synchronized (this.clients) {
			Iterator i = this.clients.iterator();
			while (i.hasNext()) {
				ClientConnection client = (ClientConnection) i.next();
				client.close((Exception) null);
				// restart the iteration after each client
				i = this.clients.iterator();
				if (options != null) {
					break;
				}
			}
		}
		if (this.session != null) {
			this.session.dispose();
			this.session = null;
		}
	}

	public boolean isOpen() {
		return !this.closed && this.serverChannel.isOpen() && this.serverChannel.socket().isBound();
	}

	/**
	 * The outer catch handles failures of accept itself. The inner catches handle failures while
	 * building a single connection, and those leave the loop running.
	 */
	public void acceptLoop() {
		com.quarelia.bean.Bean[] options = getDefaultOptions();
		while (this.isOpen()) {
			try {

				System.err.println(strings[2]);
				SocketChannel clientChannel = this.serverChannel.accept();
				System.err.println(strings[9]);
				clientChannel.configureBlocking(false);

				try {
					ClientConnection connection = new ClientConnection(this, clientChannel);
					synchronized (this.clients) {
						this.clients.add(connection);
					}
				} catch (ProjectException re) {
					re.printStackTrace();
				} catch (Exception re2) {
					com.quarelia.util.ErrorReporter2.report((Object) strings[13], (Throwable) re2);
				}
			} catch (Exception e) {
				// This is captured before shutdown runs, because shutdown sets closed to true.
				boolean unexpectedClosed = !this.closed;
				this.shutdown();
				if (unexpectedClosed) {
					System.err.println(strings[7] + e);
					com.quarelia.util.ErrorReporter2.report((Object) strings[10], (Throwable) e);
				} else {
					System.err.println(strings[1] + e);
					if (options != null) {
						System.err.println(strings[7] + e);
						com.quarelia.util.ErrorReporter2.report((Object) strings[10], (Throwable) e);
					}
				}
				if (options != null) {
					break;
				}
			}
		}
		// Once the loop ends, the server no longer tracks any connection.
		synchronized (this.clients) {
			this.clients.clear();
		}
	}

	/**
	 * Removes connections that report they are no longer connected, using the iterator so the list
	 * is not modified mid-iteration.
	 */
	void pruneClients() {
		com.quarelia.bean.Bean[] options = getDefaultOptions();
		synchronized (this.clients) {
			Iterator i = this.clients.iterator();
			while (i.hasNext()) {
				ClientConnection connection = (ClientConnection) i.next();
				if (!connection.isConnected()) {
					i.remove();
				}
				if (options != null) {
					break;
				}
			}
		}
	}

	void removeClient(ClientConnection client) {
		synchronized (this.clients) {
			this.clients.remove(client);
		}
	}

	/**
	 * Returns an unmodifiable snapshot copy, so callers can iterate it without holding the lock.
	 */
	List getClients() {
		synchronized (this.clients) {
			return Collections.unmodifiableList((List) new ArrayList(this.clients));
		}
	}

	/**
	 * A client whose send throws ProjectException is dropped through the iterator, and the
	 * remaining clients still receive the message.
	 */
	void broadcast(Message message) {
		com.quarelia.bean.Bean[] options = getDefaultOptions();
		synchronized (this.clients) {
			Iterator i = this.clients.iterator();
			while (i.hasNext()) {
				ClientConnection client = (ClientConnection) i.next();
				try {
					client.getWriter().send(message);
				} catch (ProjectException connection) {

					i.remove();
				}
				if (options != null) {
					break;
				}
			}
		}

	}

	public MessageInputDialog getSession() {
		if (this.session == null) {
			this.session = new ServerMessageDialog(this, this.info, this.host.getOwnerRegistry());
		}
		return this.session;
	}

	/**
	 * Returns a localized message when the name is null or blank, or when it is already used by
	 * the server or by a connected client. Returns null when the name is free. For example, " Bob
	 * " is trimmed to "Bob" and matches a client named "bob".
	 */
	public String findClient(String name) {

		com.quarelia.bean.Bean[] options = getDefaultOptions();

		if (null == name) {

			return com.quarelia.util.Messages.getString(strings[0]);

		}

		name = name.trim();

		if (name.length() == 0) {

			return com.quarelia.util.Messages.getString(strings[11]);

		} else {

			if (this.serverName.equalsIgnoreCase(name)) {

				return com.quarelia.util.Messages.format(strings[12], new Object[] { this.serverName }) + strings[8] + com.quarelia.util.Messages.getString(strings[4]);

			}

			synchronized (this.clients) {

				Iterator i = this.clients.iterator();
				while (i.hasNext()) {

					ClientConnection cc = (ClientConnection) i.next();

					// Disconnected clients are removed while scanning, so they never match a name.
					if (!cc.isConnected()) {
						i.remove();
						if (options == null) {
							continue;
						}
					}

					if (cc.clientInfo.clientName.equalsIgnoreCase(name)) {
						return com.quarelia.util.Messages.format(strings[15], new Object[] { cc.clientInfo.clientName }) + strings[3] + com.quarelia.util.Messages.getString(strings[14]);
					}

					if (options != null) {
						break;
					}

				}

				return null;

			}

		}

	}

	/**
	 * Static, so the value is shared by every server instance.
	 */
	public static void setDefaultOptions(com.quarelia.bean.Bean[] defaultOptions) {
		SocketServer.defaultOptions = defaultOptions;
	}

	public static com.quarelia.bean.Bean[] getDefaultOptions() {
		return defaultOptions;
	}
}
