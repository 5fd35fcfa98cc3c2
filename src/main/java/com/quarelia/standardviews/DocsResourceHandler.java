package com.quarelia.standardviews;

/**
 * The handler of the standard views' documentation resources, under the name the server registers their docs path
 * by (ServerBootstrap): the docs handler {@link ApiSettings}.
 */
public final class DocsResourceHandler {

	public static final ApiSettings INSTANCE = ApiSettings.INSTANCE;

	private DocsResourceHandler() {
	}
}
