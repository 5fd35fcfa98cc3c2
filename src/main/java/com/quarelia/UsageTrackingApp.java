package com.quarelia;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The parts of the program whose usage is counted: the page that is sent to a client names its part
 * ({@link UsageTrackingEventMetadata}) with the events that it may report and their dimensions, and the
 * client's report ({@link UsageTrackingRequest}) names it back; the usage log shows it under its logging name.
 */
public enum UsageTrackingApp {
	WORKFLOW, PROJECT_LIST, ADMIN, SCHEDULER;

	/** The name that the usage log shows for this part. */
	public final String appNameForLogging = name().toLowerCase(Locale.ROOT);

	/** The events that this part may report, each with its dimensions (none are named in the program). */
	private final Map<String, List<String>> events = new LinkedHashMap<>();

	/** The events that this part may report. */
	public Set<String> getEventNames() {
		return Collections.unmodifiableSet(events.keySet());
	}

	/** The dimensions that the event may carry (empty for an event that this part does not report). */
	public List<String> getDimensions(String eventName) {
		List<String> dimensions = events.get(eventName);
		return dimensions == null ? Collections.<String>emptyList() : Collections.unmodifiableList(dimensions);
	}
}
