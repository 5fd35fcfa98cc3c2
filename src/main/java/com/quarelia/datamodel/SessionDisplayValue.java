package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * What a stream block shows while its session captures events ({@link StreamSession#createHandler()}): the part of
 * the capture period that has passed in percent, empty where the capture has no end (as {@link TaskDisplayValue}).
 */
class SessionDisplayValue extends DisplayValue<TaskMarker> {

	private final StreamSession<?> session;

	SessionDisplayValue(StreamSession<?> session) {
		this.session = session;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		final Double progress = session.getProgress();
		return progress == null ? "" : Math.round(progress * 100) + "%";
	}
}
