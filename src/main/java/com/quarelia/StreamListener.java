package com.quarelia;

/**
 * Hears of each event that an event stream writes.
 */
public interface StreamListener {

	/**
	 * @param eventType the type of the event
	 * @param data the data of the event
	 * @param closed whether the event ends the stream
	 */
	void onEvent(String eventType, String data, boolean closed);
}
