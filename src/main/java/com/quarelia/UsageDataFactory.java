package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds usage metadata that maps each of an app's event names to its available dimensions, and
 * holds a static session id.
 */
public final class UsageDataFactory {
	private static String sessionId;

	static {
		// At class load this sets an empty session id, so getSessionId returns a non-null value
		// until a caller sets null.
		if (getSessionId() == null)
			setSessionId("");
	}

	public static UsageTrackingEventMetadata createData(
			final UsageTrackingApp usageTrackingApp) {
		final UsageTrackingEventMetadata metadata = new UsageTrackingEventMetadata();
		metadata.usageTrackingApp = usageTrackingApp;

		usageTrackingApp.getEventNames()
				.forEach(
						eventName -> {
							final List<String> possibleDimensions = usageTrackingApp
									.getDimensions(eventName);
							// Each dimension list is copied into a new ArrayList, and a repeated
							// event name overwrites the entry made before it.
							metadata.eventNameToDimensionsAvailableMap.put(
									eventName, new ArrayList<>(
											possibleDimensions));
						});

		return metadata;
	}

	public static void setSessionId( final String sessionId ) {
		UsageDataFactory.sessionId = sessionId;
	}

	public static String getSessionId() {
		return sessionId;
	}
}
