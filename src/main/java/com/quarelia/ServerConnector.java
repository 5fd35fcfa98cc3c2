package com.quarelia;

/**
 * Keeps a shared board's server's list of clients current while the server runs: every few seconds it drops the
 * clients whose connection ended.
 */
public class ServerConnector {

	private static final long PERIOD_MILLIS = 5000L;

	final SocketServer server;
	final com.quarelia.pub.WorkspacePanel host;
	private Thread thread;

	public ServerConnector(SocketServer server, com.quarelia.pub.WorkspacePanel host) {
		this.server = server;
		this.host = host;
	}

	public synchronized void start() {
		thread = new Thread("ServerConnector") {
			@Override
			public void run() {
				try {
					while (!isInterrupted() && server.isOpen()) {
						Thread.sleep(PERIOD_MILLIS);
						server.pruneClients();
					}
				} catch (InterruptedException stopped) {
					// stopped
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void stop() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}
}
