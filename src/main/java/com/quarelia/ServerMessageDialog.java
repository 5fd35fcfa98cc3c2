package com.quarelia;

import java.awt.Frame;

/** The chat window of a shared board's server: a line typed goes into the history and to every client. */
class ServerMessageDialog extends MessageInputDialog {

	final SocketServer server;

	ServerMessageDialog(SocketServer server, MessageHistory history, Frame frame) {
		super(history, frame);
		this.server = server;
	}

	@Override
	protected boolean send(String text) {
		final ChatMessage6 chatMessage = new ChatMessage6(server.serverName, null, text);
		server.info.add(chatMessage);
		server.broadcast(new ObjectMessage(MessageType3.CHAT, chatMessage));
		return true;
	}
}
