package com.quarelia;

/**
 * The refresh behaviour of a sign-in's metadata (OpenIDConnectAuthMeta.refreshBehaviour), and access to
 * the shared counter that the beans' hashCode methods advance while no bean registry instance is set
 * (held by Context2, as DatasetVersion reads it).
 */
public enum HashCounter {

	/** Refresh once half of the time to expiry has passed. */
	AUTO_HALF_TIME;

	public static int getValue() {
		return Context2.getHashCounter();
	}

	public static void setValue(int value) {
		Context2.setHashCounter(value);
	}

	public static int current() {
		return getValue();
	}

	public static void update(int value) {
		setValue(value);
	}

	/** The current value; the counter advances by one. */
	public static synchronized int next() {
		final int value = Context2.getHashCounter();
		Context2.setHashCounter(value + 1);
		return value;
	}
}
