package com.quarelia.datamodel;

/**
 * How the PowerPoint publisher writes its presentation ({@link PowerPointPublisherOptions#writer}): directly through
 * PowerPoint (the legacy JACOB writer), or by the program's own writer (the legacy POI writer), as
 * PowerPointPublishConverter maps them.
 */
public enum PublishWriter {
	DIRECT,
	OMNISCOPE;

	private static int counter;

	/** The counter that PowerPointPublisherOptions.hashCode reads and sets. */
	public static int getCounter() {
		return counter;
	}

	public static void setCounter(final int value) {
		counter = value;
	}
}
