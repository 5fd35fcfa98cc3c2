package com.quarelia;

import javax.swing.SwingUtilities;

import com.quarelia.pub.WorkspacePanel;

/**
 * Reads the messages that a joined board session receives ({@link SyncClientService}) in a thread of its own and
 * hands each to {@link #handleMessage}; where the connection fails, the recovery dialog is shown.
 */
public abstract class ReceivedMessageBase implements Runnable {

	protected final ServerSessionBean session;
	protected final WorkspacePanel workspace;
	private volatile Thread thread;

	public ReceivedMessageBase(ServerSessionBean session, WorkspacePanel workspace) {
		this.session = session;
		this.workspace = workspace;
	}

	/** Starts reading the session's messages. */
	public void start() {
		final Thread reader = new Thread(this, String.valueOf(session.serverSessionName));
		reader.setDaemon(true);
		this.thread = reader;
		reader.start();
	}

	/** Stops reading and closes the session's connection. */
	public void stop() {
		this.thread = null;
		final SyncClientService service = SyncClientService.forSession(session);
		if (service != null) {
			service.close((Exception) null);
		}
	}

	@Override
	public void run() {
		final SyncClientService service = SyncClientService.forSession(session);
		while (thread == Thread.currentThread()) {
			try {
				final ModelSource message = service.receive();
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						try {
							handleMessage(message);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				});
			} catch (Exception e) {
				if (thread == Thread.currentThread()) {
					thread = null;
					SwingUtilities.invokeLater(this::showRecoveryDialog);
				}
			}
		}
	}

	/** Tells the user that the session's connection was lost. */
	protected abstract void showRecoveryDialog();

	/** A chat line received goes into the session's history; other kinds are the subclass's. */
	protected void handleMessage(ModelSource msg) throws Exception {
		if ((msg.type == MessageType3.CHAT.code || msg.type == MessageType3.CHAT_MESSAGE.code) && msg.getAction() instanceof ChatMessage6) {
			SyncClientService.historyOf(session).add((ChatMessage6) msg.getAction());
		}
	}
}
