package com.quarelia;

/**
 * Handles what the clients of a shared board's server send: a chat line goes into the server's history and on to
 * every client. It is the server's extension of the project it runs on.
 */
public class ServerRequestHandler extends ServerExtension {

	public ServerRequestHandler(SocketServer server) {
		super(server);
	}

	public void handle(ClientConnection client, Message message) {
		if (message instanceof ObjectMessage && ((ObjectMessage) message).payload instanceof ChatMessage6) {
			server.info.add((ChatMessage6) ((ObjectMessage) message).payload);
			server.broadcast(new ObjectMessage(MessageType3.CHAT, ((ObjectMessage) message).payload));
		}
	}
}
