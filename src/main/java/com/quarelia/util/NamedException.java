package com.quarelia.util;

@SuppressWarnings("serial")
public class NamedException extends StatusException {
	public final String name;
	public NamedException(HttpStatus2 status, String name) {
		super(status, name);
		this.name = name;
	}

	/** Names a cache entry that would wait for itself. */
	public NamedException(final Object owner) {
		super(String.valueOf(owner));
		this.name = String.valueOf(owner);
	}
}
