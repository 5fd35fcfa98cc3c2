package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.text.NumberFormat;

/**
 * What a stream block shows while its session captures events ({@link StreamSession#createHandler()}): the part of
 * the capture period that has passed, as a percentage; nothing where the capture has no end.
 */
class SessionDisplayValue extends DisplayValue<TaskMarker> {

	private final StreamSession<?> session;

	SessionDisplayValue(StreamSession<?> session) {
		this.session = session;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		final Double progress = session.getProgress();
		return progress == null ? null : NumberFormat.getPercentInstance(settings.locale).format(progress);
	}
}
