package com.quarelia.entity;

import com.quarelia.ent.actions.ActionManager;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.ServerException;
import com.quarelia.util.DaemonThread;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ThreadUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens for the requests of the scheduler's clients on a socket of this machine, and hands each connection to a
 * {@link SocketSession} that answers it on a thread of its own, until it is stopped.
 */
public class ServerListener implements Runnable {

	private final ActionManager actions;
	private final ServerContext context;
	private final ServerSocket serverSocket;
	private final Thread thread;
	private volatile boolean stopped;

	/**
	 * Opens the listening socket (on a free port of this machine, {@link #getPort()}) and starts accepting.
	 */
	public ServerListener(ActionManager actions, ServerContext context) throws ServerException {
		this.actions = actions;
		this.context = context;
		try {
			this.serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			throw new ServerException(e.getMessage(), e);
		}
		this.thread = new DaemonThread(ThreadUtil.getMainGroup(), this, getClass().getSimpleName());
		this.thread.start();
	}

	/** The port that the listener accepts connections on. */
	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public boolean isStopped() {
		return stopped;
	}

	@Override
	public void run() {
		while (!stopped) {
			final Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (IOException e) {
				if (!stopped) {
					ErrorReporter2.report(e);
				}
				return;
			}
			final SocketSession session = new SocketSession(socket, context, actions, this);
			new DaemonThread(ThreadUtil.getMainGroup(), session::handle, SocketSession.class.getSimpleName()).start();
		}
	}

	/** Stops accepting connections and closes the listening socket; sessions already running finish. */
	public void stop() {
		stopped = true;
		try {
			serverSocket.close();
		} catch (IOException e) {
			ErrorReporter2.report(e);
		}
	}
}
