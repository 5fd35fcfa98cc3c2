package com.quarelia;

/**
 * A message key (as {@link com.quarelia.util.Messages} looks messages up) handed on as a value of its own, as the
 * R statistics editor dialog (dm/_legacy/rstatistics/StatisticsActionPanel) passes its key to the dialog.
 */
public class MessageKey {

	public final String key;

	public MessageKey(String key) {
		this.key = key;
	}
}
