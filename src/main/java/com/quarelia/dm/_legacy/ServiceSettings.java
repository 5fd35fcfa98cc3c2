package com.quarelia.dm._legacy;

import com.quarelia.Callback4;

/**
 * The panel that edits a journey times request ({@link JourneyTimeOptions} of {@link ServiceKind}).
 */
@SuppressWarnings("serial")
public abstract class ServiceSettings extends AbstractFormPanel<ServiceKind, JourneyTimeOptions, ServiceSettings> {

	protected ServiceSettings(final Callback4 callback) {
		super(callback);
	}
}
