package com.quarelia.util;

/** A message for the user, its summary and its detail (ConnectionSettings): a {@link CacheListener}. */
public class MessageEntry extends CacheListener {

	public MessageEntry(final String summary, final String detail) {
		super(summary, detail);
	}
}
