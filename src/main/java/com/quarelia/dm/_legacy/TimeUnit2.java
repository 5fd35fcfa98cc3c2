package com.quarelia.dm._legacy;

/**
 * The unit of the travel duration of the routing options (IsochroneRequest, TransitOptions, JourneyTimeOptions);
 * the requests send the duration as whole seconds.
 */
public enum TimeUnit2 {
	SECONDS(1),
	MINUTES(60),
	HOURS(3600);

	private final int seconds;

	TimeUnit2(int seconds) {
		this.seconds = seconds;
	}

	/** The duration, given in this unit, as whole seconds. */
	public int convert(Double duration) {
		return (int) Math.round(duration.doubleValue() * seconds);
	}

	/** The duration of a traveller event, given in this unit, as whole seconds. */
	public int convertDuration(Double duration) {
		return convert(duration);
	}
}
