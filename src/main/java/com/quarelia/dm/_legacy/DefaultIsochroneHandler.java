/*
 * Pairs a request type with a host factory: initComponents builds the single page, labelled by the
 * type, and the name and format getters forward to the host at each call, so the panel keeps no
 * copy of either.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.ChangeSet;
import com.quarelia.ComponentException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SortableName;

/**
 * The isochrone request panel {@link ExportType#createHandler} makes: one page, the {@link RouteOptionsPanel}.
 */
@SuppressWarnings("serial")
class DefaultIsochroneHandler extends RequestOptions {

	private final ExportType requestType;

	private final HandlerFactory2 host;

	DefaultIsochroneHandler(final ExportType requestType, final Callback4 callback, final HandlerFactory2 host) {
		super(callback);
		this.requestType = requestType;
		this.host = host;
	}

	@Override
	protected void initComponents() throws ComponentException {
		attachView(new SortableName(requestType.getLabel()), new RouteOptionsPanel(this));
	}

	@Override
	public ExportType getRequestType() {
		return requestType;
	}

	@Override
	public ChangeSet getRequestName() {
		// Read from the host on every call, so whatever the host holds at that moment is what is
		// returned.
		return host.getData();
	}

	@Override
	public FormatSettings getConfig() {
		return host.getSettings();
	}
}
