package com.quarelia;

import java.io.IOException;

import com.quarelia.util.res.Resource;

/**
 * The application-wide parameters of the server, as its requests reach them: those that {@link ParamHolder} holds.
 */
public enum ParameterManager {
	INSTANCE;

	/** The parameters that are in force now. */
	public ParamRegistry getRegistry() {
		return ParamHolder.INSTANCE.getParameters();
	}

	/** Puts the parameters in force and saves them in the application folder. */
	public void pushParameters(final ParamRegistry registry, final Resource folder) throws IOException {
		ParamHolder.INSTANCE.updateForNewRegistry(registry, folder);
	}
}
