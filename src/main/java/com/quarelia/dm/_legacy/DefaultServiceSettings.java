/*
 * Same shape as the isochrone handler but typed by ServiceKind: the callback goes to the
 * ServiceSettings base, initComponents attaches the JourneyTimePanel under the kind's label, and
 * the request name and configuration are read from the host on every call.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.ChangeSet;
import com.quarelia.ComponentException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SortableName;

/**
 * The journey times request panel {@link ServiceKind#createHandler} makes: one page, the {@link JourneyTimePanel}
 * (twin of the isochrone panel, {@link DefaultIsochroneHandler}).
 */
@SuppressWarnings("serial")
class DefaultServiceSettings extends ServiceSettings {

	private final ServiceKind requestType;

	private final HandlerFactory2 host;

	DefaultServiceSettings(final ServiceKind requestType, final Callback4 callback, final HandlerFactory2 host) {
		super(callback);
		this.requestType = requestType;
		this.host = host;
	}

	@Override
	protected void initComponents() throws ComponentException {
		// Passing this hands the panel the handler whose getters below forward to the host.
		attachView(new SortableName(requestType.getLabel()), new JourneyTimePanel(this));
	}

	@Override
	public ServiceKind getRequestType() {
		return requestType;
	}

	@Override
	public ChangeSet getRequestName() {
		return host.getData();
	}

	@Override
	public FormatSettings getConfig() {
		return host.getSettings();
	}
}
