package com.quarelia;

/**
 * The kinds of the messages that a shared board's server and its clients exchange; {@link #code} is the number a
 * message carries on the wire ({@link Message#typeId}).
 */
public enum MessageType3 {
	LOGIN(1),
	REJECTED(2),
	CHAT(3),
	CHAT_MESSAGE(4),
	RECEIPT(5),
	PAYLOAD(6),
	TEMPLATE(7),
	DEBUG(8),
	CLEARING(9),
	LOG(10);

	public final int code;

	MessageType3(int code) {
		this.code = code;
	}

	/** The kind with the given code; null where none has it. */
	public static MessageType3 forCode(int code) {
		for (MessageType3 type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}
}
