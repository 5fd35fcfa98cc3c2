/*
 * Transit counterpart of the isochrone and journey handlers, keyed by ReportType2: the
 * TransitHandler base receives the callback, the only page is a TransitTimePanel titled with the
 * type's label, and name and settings come from the host factory each time they are asked for.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.ChangeSet;
import com.quarelia.ComponentException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SortableName;

/**
 * The transit routes request panel {@link ReportType2#createHandler} makes: one page, the {@link TransitTimePanel}
 * (twin of the isochrone panel, {@link DefaultIsochroneHandler}).
 */
@SuppressWarnings("serial")
class DefaultTransitHandler extends TransitHandler {

	private final ReportType2 requestType;

	private final HandlerFactory2 host;

	DefaultTransitHandler(final ReportType2 requestType, final Callback4 callback, final HandlerFactory2 host) {
		super(callback);
		this.requestType = requestType;
		this.host = host;
	}

	@Override
	protected void initComponents() throws ComponentException {
		// The page title is the type's label wrapped as a SortableName.
		attachView(new SortableName(requestType.getLabel()), new TransitTimePanel(this));
	}

	@Override
	public ReportType2 getRequestType() {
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
