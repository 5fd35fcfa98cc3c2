package com.quarelia;

import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.embedded.EmbeddedView;

/**
 * The API whose documentation the program's local API page serves (standardviews.ApiSettings): the module of the
 * messages that embedded views exchange with the program.
 */
public final class ImportResult {

	/** The documented API module. */
	public static final ApiModule repositories = EmbeddedView.INSTANCE;

	private ImportResult() {
	}
}
