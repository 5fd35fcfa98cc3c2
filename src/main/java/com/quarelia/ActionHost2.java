package com.quarelia;

/**
 * The session host of the message plug-in ({@link ActionPlugin}): the user and the server session that the plug-in's
 * messages go through, and the message history that its dialog shows. Beside {@link ActionHost}, the list and menu
 * navigation host, which has none of these.
 */
public class ActionHost2 {

	/** The name that this user's messages are sent under. */
	public final String userName;

	/** The messages of the session, which the message dialog shows. */
	public final MessageHistory messages = new MessageHistory();

	/** The messages sent from this side (MessageSendDialog adds each at once): the same object as {@link #messages}. */
	public final MessageHistory chatLog = messages;

	/** Records the receipts of sent messages in the session's messages. */
	public final ReceiptLog history = new ReceiptLog();

	private final ServerSessionBean session;

	/** The last error of the session; null while none. */
	private Exception error;

	public ActionHost2(String userName, ServerSessionBean session) {
		this.userName = userName;
		this.session = session;
	}

	/** The server session that the plug-in's messages go to. */
	public ServerSessionBean getSession() {
		return session;
	}

	/** The connection of the joined session to the board's server; null where it is not joined. */
	public SyncClientService getSyncService() {
		return SyncClientService.forSession(session);
	}

	/** Whether a session is joined and no error has stopped it. */
	public boolean isActive() {
		return session != null && error == null;
	}

	/** Sets the error that stopped the session, or clears it with null. */
	public void setError(Exception error) {
		this.error = error;
	}

	/** Records the messages whose receipt came back. */
	public final class ReceiptLog {

		/** Records a sent message once its receipt came back, with its received time, in the session's messages. */
		public void record(ChatMessage6 message) {
			messages.add(message);
		}
	}
}
