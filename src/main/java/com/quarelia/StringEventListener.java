package com.quarelia;

import java.util.EventListener;

/**
 * Told of the values that a text session's document shows under an id (see
 * {@link TextPaneBrowser#addListener(StringEventListener)}): when one changes or is hidden, and when one is committed.
 */
public abstract class StringEventListener implements EventListener {

	/** The value under the id changed; visible tells whether it is still shown. */
	public abstract void valueChanged(String id, boolean visible);

	/** The value under the id was committed. */
	public abstract void valueCommitted(String id);
}
