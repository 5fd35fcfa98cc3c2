package com.quarelia.dm._legacy;

import com.quarelia.util.Messages;

/**
 * The journey times request type: its requests are {@link JourneyTimeOptions}, edited by a {@link ServiceSettings}
 * panel (the twin of the transit routes type, {@link ReportType2}).
 */
public class ServiceKind extends RequestSettings<ServiceKind, JourneyTimeOptions, ServiceSettings> {

	public static final ServiceKind JOURNEY_TIMES = new ServiceKind("ServiceKind.JOURNEY_TIMES");

	private final String nameKey;

	private ServiceKind(final String nameKey) {
		this.nameKey = nameKey;
	}

	@Override
	public String getLabel() {
		return Messages.get(nameKey);
	}

	@Override
	public String getDescription() {
		return Messages.get(nameKey + ".description");
	}

	@Override
	public JourneyTimeOptions createState() {
		return new JourneyTimeOptions();
	}

	@Override
	public ServiceSettings createHandler(final HandlerFactory2 factory) {
		return new DefaultServiceSettings(this, factory, factory);
	}
}
