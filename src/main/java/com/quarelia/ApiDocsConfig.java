package com.quarelia;

import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;

/**
 * The API modules whose documentation the server serves from a provider of its own: {@link #LICENSE} is the custom
 * view API, whose beans are of the "CustomViewApi" group (ViewApiManifest, CustomViewContext) and whose schema
 * {@link LicenseDocsProvider} writes.
 */
public class ApiDocsConfig extends ApiModule {

	public static final ApiDocsConfig LICENSE = new ApiDocsConfig("CustomViewApi");

	/** The title the module's documentation is listed under: its namespace. */
	public final String title;

	private ApiDocsConfig(final String namespace) {
		super(new NamespaceUsageMeta(namespace));
		this.title = namespace;
	}

	@Override
	protected void onStart() {
		enableFor(ViewApiManifest.class);
		enableFor(CustomViewContext.class);
	}
}
