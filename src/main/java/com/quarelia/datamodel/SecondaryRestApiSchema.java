package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;

/**
 * The data manager's second REST API module beside {@link RestApiSchema}: cleared with it when the bean classes are
 * registered afresh (AppInitializer.registerClasses).
 */
public class SecondaryRestApiSchema extends ApiModule {

	public static final SecondaryRestApiSchema INSTANCE = new SecondaryRestApiSchema();

	private SecondaryRestApiSchema() {
		super(new NamespaceUsageMeta("DataManagerApi2"));
	}

	@Override
	protected void onStart() {
	}

	/** Forgets the registered classes (as {@link #reset()}). */
	public void clear() {
		reset();
	}
}
