package com.quarelia.dm._legacy;

import com.quarelia.Callback4;

/**
 * The panel that edits an isochrone request ({@link IsochroneRequest} of {@link ExportType}).
 */
@SuppressWarnings("serial")
public abstract class RequestOptions extends AbstractFormPanel<ExportType, IsochroneRequest, RequestOptions> {

	protected RequestOptions(final Callback4 callback) {
		super(callback);
	}
}
