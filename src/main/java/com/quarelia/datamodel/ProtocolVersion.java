package com.quarelia.datamodel;

/**
 * The versions of the protocol that a script speaks with {@link TransactionService}; the handshake
 * names those that this program supports.
 */
public enum ProtocolVersion {
	V1("1");

	/** The version that this program speaks. */
	public static final ProtocolVersion CURRENT = V1;

	private final String text;

	ProtocolVersion(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
