package com.quarelia;

import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * The client side of a shared board: the connection of a session joined on a board's server ({@link SocketServer}).
 * It sends the session's messages and reads what the server sends back ({@link ReceivedMessageBase}); the sessions
 * joined are kept by their name, as the server names them in its login answer.
 */
public class SyncClientService extends SocketConnection {

	private static final Map<String, SyncClientService> joined = new HashMap<String, SyncClientService>();
	private static final Map<String, MessageHistory> histories = new HashMap<String, MessageHistory>();

	/** The session that the server answered the login with. */
	public final ServerSessionBean session;

	private SyncClientService(String name, SocketChannel channel, ServerSessionBean session) throws java.io.IOException {
		super(name);
		attach(channel);
		this.session = session;
	}

	/**
	 * Joins the board served at the address under the client's name: sends the login and reads the server's answer,
	 * the board's session, or a rejection where the name is taken.
	 */
	public static SyncClientService join(InetSocketAddress address, String clientName) throws Exception {
		final SocketChannel channel = SocketChannel.open(address);
		final SocketConnection login = new SocketConnection(clientName);
		login.attach(channel);
		login.getWriter().send(new SyncMessage(MessageType3.LOGIN, new ClientSettings(clientName)));
		final Message answer = login.getReader().read(0);
		if (answer.typeId != MessageType3.LOGIN.code || !(((ObjectMessage) answer).payload instanceof ServerSessionBean)) {
			channel.close();
			throw new HandshakeException(String.valueOf(((ObjectMessage) answer).payload));
		}
		final ServerSessionBean session = (ServerSessionBean) ((ObjectMessage) answer).payload;
		final SyncClientService service = new SyncClientService(clientName, channel, session);
		synchronized (joined) {
			joined.put(session.serverSessionName, service);
		}
		return service;
	}

	/** The connection of the joined session; null where it is not joined. */
	public static SyncClientService forSession(ServerSessionBean session) {
		synchronized (joined) {
			return session == null ? null : joined.get(session.serverSessionName);
		}
	}

	/** The chat lines of the session, sent and received. */
	public static MessageHistory historyOf(ServerSessionBean session) {
		synchronized (histories) {
			MessageHistory history = histories.get(session.serverSessionName);
			if (history == null) {
				history = new MessageHistory();
				histories.put(session.serverSessionName, history);
			}
			return history;
		}
	}

	/** Sends the message to the board's server. */
	public void send(Message message) throws ProjectException {
		getWriter().send(message);
	}

	/** Waits for the next message of the server: its kind, its bytes and the bean it carries (its action). */
	public ModelSource receive() throws Exception {
		final Message message = getReader().read(0);
		final ModelSource source = message.typeId == MessageType3.RECEIPT.code ? new ReceiptMessage() : new ModelSource();
		source.type = message.typeId;
		source.data = message.bytes;
		source.action = message instanceof ObjectMessage ? ((ObjectMessage) message).payload : null;
		if (source instanceof ReceiptMessage && source.action instanceof ChatMessage6) {
			((ReceiptMessage) source).sentMessage = source.action instanceof SentMessage ? (SentMessage) source.action
					: new SentMessage((ChatMessage6) source.action);
		}
		return source;
	}

	@Override
	public void close(Exception e) {
		super.close(e);
		synchronized (joined) {
			joined.remove(session.serverSessionName, this);
		}
	}
}
