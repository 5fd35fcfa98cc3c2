/*
 * Runs a TCP server on its own thread. A constructor binds a ServerSocket. work() then loops: it
 * waits on a BoundedTaskQueue, accepts a socket and submits a ClientConnection for it, draining
 * the queue when the loop ends. close() closes and nulls the socket, which ends that loop, and
 * then calls shutdown(). Subclasses answer requests in handleRequest. The address helpers turn the
 * bind address into Resource endpoints, or use the local IPv4 addresses when no bind address is
 * set, with text taken from the strings table.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.StringTableHolder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A multi-threaded TCP server: accepts connections on a ServerSocket and hands each one to a
 * {@link ClientConnection} run on a bounded worker pool.
 */
public abstract class SocketServer extends ManagedThread2 implements AddressProvider, NetworkService {

	/**
	 * Numbers each constructed server's thread name; the static block resets it to zero.
	 */
	private static int instanceCount = 0;

	/** Start searching for free ports from this number. */
	public static final int BASE_PORT = 41111;

	/** Stop searching for free ports past this number. */
	public static final int MAX_PORT = 42999;

	/**
	 * Set by the static block at the end of the class, which the language runs before any instance
	 * exists; entries 0 to 9 are used across the class.
	 */
	private static final String[] strings;

	private final InetAddress bindAddress;
	private ServerSocket serverSocket;
	protected final int localPort;
	/**
	 * Worker-thread limit for the pool made in work(): 200 from the first constructor, otherwise
	 * the given value or a processor-based default.
	 */
	public final int backlog;

	/**
	 * Created at the start of work(), so it is null until the thread runs.
	 */
	private BoundedTaskQueue workerPool;

	/**
	 * Binds to the address from strings[9] when local, or to all interfaces when not, on the first
	 * free port bindServerSocket finds; lookup and bind failures become RuntimeExceptions.
	 */
	protected SocketServer(final boolean local, final boolean start, final String s2) {
		super( ThreadUtil.getRootGroup(), strings[2]+(instanceCount++)+" "+s2);

		InetAddress bindAddress = null;
		try {
			bindAddress = local ? InetAddress.getByName(strings[9]) : null;
		} catch (UnknownHostException e) {
			throw new RuntimeException(strings[8], e);
		}
		this.bindAddress = bindAddress;

		try {
			serverSocket = bindServerSocket( bindAddress );
		}
		catch (Exception e) {
			throw new RuntimeException(strings[3]+bindAddress, e);
		}
		localPort = serverSocket.getLocalPort();

		backlog = 200;
		
		if (start)
			start();
	}

	/**
	 * Finds a local port starting from BASE_PORT and returns an open ServerSocket.
	 */
	private static ServerSocket bindServerSocket( final InetAddress addr ) throws Exception {
		// Example: a wildcard address starts the scan at 41121, tries each port up to 42999 with a
		// pending queue of 50, and returns the first that binds; if all fail, the last error is
		// thrown.
		int startPort = BASE_PORT;
		
		if (addr == null)
			startPort += 10; //wildcard binding uses a different port range
		
		Exception lastError = null;
		for (int i=startPort;i<=MAX_PORT;i++) {
			try {
				return new ServerSocket( i, 50, addr );
			}
			catch (Exception e) {
				lastError = e;
			}
		}
		throw lastError;
	}

	protected SocketServer(final String bindAddressStr, final int port, final boolean start, final String s, 
			final Integer backlog, Integer queueSize) throws IOException {
		super( ThreadUtil.getRootGroup(), strings[7]+(instanceCount++)+" "+s);

		String[] stringTable = StringTableHolder.getStringTable();

		if (bindAddressStr == null && stringTable != null) 
			this.bindAddress = null;
		else
			this.bindAddress = InetAddress.getByName( bindAddressStr );

		// queueSize is the ServerSocket's pending-connection queue length; null or a value below 1
		// falls back to 200.
		if (queueSize==null || queueSize < 1)
			queueSize = 200;

		this.serverSocket = new ServerSocket( port, queueSize, bindAddress );

		// Example: a null backlog on 4 processors gives max(4, 8) = 8 worker threads; on 1
		// processor, max(4, 2) = 4.
		if (backlog==null || backlog < 1)
			this.backlog = Math.max( 4, 2 * ThreadUtil.getProcessorCount() );
		else
			this.backlog = backlog;

		// Read back from the socket, so a requested port of 0 reports the port the system actually
		// chose.
		this.localPort = serverSocket.getLocalPort();

		if (start)
			start();

		if ( com.quarelia.bean.Bean.getRegistryInstance() == null ) {
			StringTableHolder.setStringTable( new String[3] );
		}
	}

	private static BoundedTaskQueue newWorkerPool( final int maxThreads, final String name ) {
		// Clamped so the queue is never asked for fewer than one thread, even for zero or negative
		// input.
		final int maxThreads2 = Math.max(1, maxThreads);
		return new BoundedTaskQueue(maxThreads2, 60*1000, name);
	}

	/**
	 * Resolves the given path against this server's address; null if it has none.
	 */
	public Resource getResource( final String resource ) {
		final Resource addr = getAddress();
		return ( addr == null? null : ResourceLoader2.resolve(addr, resource) );
	}

	@Override
	public Resource findAddress( final boolean wildcard ) {
		// With wildcard on an unbound server the host is strings[6]; otherwise getAddress2() gives
		// the bind address or the first local IPv4 address. A failed lookup is logged and yields
		// null instead of throwing.
		InetAddress urlHost = null;
		if (wildcard && bindAddress == null) {
			try {
				urlHost = InetAddress.getByName( strings[6] );
			}
			catch (UnknownHostException e) {
				ErrorLogger.log(e);
			}
		} 
		else {
			urlHost = getAddress2();
		}
		return ( urlHost == null ? null : createEndpoint( urlHost, localPort ) );
	}

	@Override
	public List<Resource> listAddresses() {
		final List<Resource> addrs = new ArrayList<Resource>();
		
		String[] stringTable = StringTableHolder.getStringTable();

		for ( InetAddress a : getAddresses() ) {
			addrs.add( createEndpoint(a, localPort) );

			if(stringTable==null)
				break;
		}
		return addrs;
	}

	@Override
	public List<Pair3<Resource, NetworkInterface>> listInterfaceAddresses() {
		throw new UnsupportedOperationException( strings[1] );
	}

	public static Resource getNamedEndpoint( final InetAddress host, final int port, final String type ) {
		// Resolves type against the endpoint for this host and port.
		final Resource endpoint = createEndpoint(host, port);
		return ResourceLoader2.resolve(endpoint, type);
	}

	public static Resource createEndpoint( final InetAddress host, final int port ) {
		// The endpoint text is strings[0], the host's literal IP and strings[4] formatted with the
		// port, loaded through ResourceLoader2.
		final String portPart = UrlUtil.format(strings[4], port);
		return ResourceLoader2.load( strings[0] + host.getHostAddress() + portPart + "" );
	}

	public InetAddress getBindAddress() {
		return bindAddress;
	}

	/**
	 * Returns a fixed-size one-element list when bound, or a fresh list the caller may change.
	 */
	public List<InetAddress> getAddresses() {
		// use the configured address
		if (bindAddress != null)
			return Arrays.asList(bindAddress);

		// otherwise all local addresses
		return new ArrayList<InetAddress>( NetworkUtils.getAllIpv4Addresses() );
	}

	public InetAddress getAddress2() {
		// use the configured address
		if (bindAddress != null)
			return bindAddress;

		// otherwise the first local address
		return NetworkUtils.getFirstIpv4Address();
	}

	public int getLocalPort() {
		return localPort;
	}

	/** The response to a request that arrived on one of this server's connections ({@link ClientConnection}). */
	public abstract HttpResponse2 handleRequest(HttpRequest2 request) throws RequestException;

	public void close() {
		// A null socket means close() already ran, so repeated calls do nothing. Closing the
		// socket makes a pending accept() in work() throw.
		if (serverSocket == null)
			return;
		try {
			serverSocket.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Nulling the field is what ends the accept loop in work().
		serverSocket = null;
		shutdown();
	}

	@Override
	protected void work() {
		String[] stringTable = StringTableHolder.getStringTable();
		// Pool size comes from backlog; its name is the thread name plus strings[5].
		this.workerPool = newWorkerPool( backlog, ThreadUtil.getThreadName(this)+strings[5]);

		try {
			while (serverSocket != null) {
				final Socket sock;
				// The thread is marked blocking only while it waits for pool space and a
				// connection; the finally clears the mark even when accept() fails.
				ThreadUtil.setCurrentBlocking(true);
				try {
					// Runs before accept(), so the next socket is taken only after this call
					// returns.
					workerPool.awaitSpace();
					sock = serverSocket.accept();
				}
				catch (Exception e) {
					// Every failure, including the one a closed socket causes, returns to the loop
					// test, which exits once close() has nulled serverSocket.
					continue;
				} 
				finally {
					ThreadUtil.setCurrentBlocking(false);
				}

				try {
					workerPool.submit( createHandler(sock) );
				}
				catch (InterruptedException e) {
					try {
						// When the submit is interrupted, no handler owns the socket, so it is
						// closed here.
						sock.close();
					}
					catch (Exception ignored) {
					}
				}
				
				if(stringTable==null)
					break;
				
			}
		}
		finally {
			// Runs however the loop ends, including when an error is thrown.
			workerPool.drain();
		}
	}

	protected ClientConnection createHandler( final Socket sock ) {
		// Called once per accepted socket; subclasses may return their own ClientConnection.
		return new ClientConnection(this, sock);
	}

	/**
	 * Starts the server thread unless it is already running.
	 */
	@Override
	public void start3() throws Exception {
		// isAlive() is also false after the thread finishes. Thread.start() then throws
		// IllegalThreadStateException, as ManagedThread2.start() does once a ticket exists.
		if (!isAlive())
			start();
	}

	/**
	 * Stops the server.
	 */
	@Override
	public void stopServer() throws Exception {
		close();
	}

	@Override
	public boolean isActive() {
		return false;
	}
	
	@Override
	public boolean isReady() {
		return false;
	}
	
	@Override
	public Integer getPort() {
		return localPort;
	}
	
	@Override
	public Integer getTimeout() {
		return localPort;
	}
	
	static {
		// Fills the ten-entry table from two blocks of length-prefixed segments. Each char is
		// XORed with the block's seed and keys[i % 7]. Example: with a first length of 7, the
		// segment is chars 0 to 6; if char 7 has value 5, the next segment is chars 8 to 12.
		final String[] table = new String[10];
		final int[] keys = { 49, 40, 105, 24, 40, 17, 119 };
		// two encoded blocks, each a run of length-prefixed segments
		final String[] blocks = { "", "" };
		final int[] firstLengths = { 7, 27 };
		final int[] seeds = { 64, 28 };
		int count = 0;
		for (int block = 0; block < blocks.length; block++) {
			final String data = blocks[block];
			int segmentLength = firstLengths[block];
			int pos = 0;
			while (!data.isEmpty()) {
				final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
				int i = 0;
				do {
					chars[i] = (char) (chars[i] ^ (seeds[block] ^ keys[i % 7]));
					i++;
				} while (i < chars.length);
				table[count++] = new String(chars).intern();
				pos += segmentLength;
				// Stops once a segment reaches the block's end, so no length char is read past it.
				if (pos >= data.length())
					break;
				segmentLength = data.charAt(pos);
				pos++;
			}
		}
		strings = table;
		instanceCount = 0;
	}
}
