package com.quarelia.datamodel;

import com.quarelia.util.ErrorReporter3;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The web socket of a TokenAnalyst stream session ({@link StreamSession#connect}): once open it sends the
 * subscription payload; each event it receives is written as rows to the runner's output, read in the fields of
 * the session's stream; when the server closes the socket the session disconnects.
 */
class StreamSocketClient extends WebSocketClient {

	private final StreamSession<?> session;
	private final String payload;
	private final String serviceType;
	private final WorkflowRunner runner;

	StreamSocketClient(StreamSession<?> session, URI uri, String payload, String serviceType, WorkflowRunner runner) {
		super(uri);
		this.session = session;
		this.payload = payload;
		this.serviceType = serviceType;
		this.runner = runner;
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
		send(payload);
	}

	@Override
	public void onMessage(String message) {
		session.sendPayload(message, runner, session.handler.getClock());
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		if (remote) {
			session.disconnect(true);
		}
	}

	@Override
	public void onError(Exception e) {
		ErrorReporter3.reportQuietly(e);
	}

	/** The id of the subscription that this socket's payload names. */
	String getServiceType() {
		return serviceType;
	}
}
