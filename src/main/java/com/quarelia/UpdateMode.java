package com.quarelia;

/**
 * Whether the range sliders update their view live while they are dragged whatever the report says
 * ({@link DoubleRangeSlider}): a start switch, off unless set.
 */
public final class UpdateMode {

	private static final Settings3.Flag forced = new Settings3.Flag("liveUpdate", false);

	private UpdateMode() {
	}

	/** Whether live updates are forced by the start switch. */
	public static boolean isForced() {
		return forced.isSet();
	}
}
