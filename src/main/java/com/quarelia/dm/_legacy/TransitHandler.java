package com.quarelia.dm._legacy;

import com.quarelia.Callback4;

/**
 * The panel that edits a transit routes request ({@link TransitOptions} of {@link ReportType2}).
 */
@SuppressWarnings("serial")
public abstract class TransitHandler extends AbstractFormPanel<ReportType2, TransitOptions, TransitHandler> {

	protected TransitHandler(final Callback4 callback) {
		super(callback);
	}
}
