package com.quarelia;

/**
 * A message of a shared board's connection ({@link SocketConnection}): its kind's code and its bytes, sent as one
 * frame (the code, the length, the bytes).
 */
public class Message {

	/** The connection the message came in on; null for one made to send. */
	public final SocketConnection source;
	/** The code of the message's kind ({@link MessageType3#code}). */
	public final int typeId;
	public final byte[] bytes;

	public Message(SocketConnection source, MessageType3 type, byte[] bytes) {
		this(source, type.code, bytes);
	}

	Message(SocketConnection source, int typeId, byte[] bytes) {
		this.source = source;
		this.typeId = typeId;
		this.bytes = bytes == null ? new byte[0] : bytes;
	}
}
