package com.quarelia;

import com.quarelia.bean.restapi.ApiRegistry;
import com.quarelia.datamodel.RestApiSchema;
import com.quarelia.datamodel.SecondaryRestApiSchema;

/**
 * The model part of the server's start ({@link ServerBootstrap}): starts the API modules of the project model, which
 * registers the bean classes they serve.
 */
public final class ModelSetup {

	public static final ModelSetup INSTANCE = new ModelSetup();

	private ModelSetup() {
	}

	/** Starts the model's API modules; a module already started is left as it is. */
	public void apply() {
		RestApiSchema.INSTANCE.start();
		SecondaryRestApiSchema.INSTANCE.start();
		ApiRegistry.INSTANCE.start();
	}
}
