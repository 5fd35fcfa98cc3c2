package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.FieldMeta;

/**
 * The errors of the data writers of the data model (see {@link ErrorBuilder}).
 */
final class DmErrors {

	private DmErrors() {
	}

	static ErrorBuilder withMessage(String message) {
		return ErrorBuilder.of(message);
	}

	/** The error of records whose fields ({@code received}) differ from those written first. */
	static ErrorBuilder recordsMismatch(List<FieldMeta> written, List<FieldMeta> received) {
		return ErrorBuilder.columnsChanged(written, received);
	}
}
