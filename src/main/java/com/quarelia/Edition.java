package com.quarelia;

/**
 * The edition checks of the server's apps: each hands on to the licence checks of {@link FeatureGuard}.
 */
public class Edition {

	private Edition() {
	}

	/**
	 * Whether reports may be embedded in other sites through the embedded report app: a web-app feature, allowed
	 * only where the licence allows the web app ({@link FeatureGuard#isWebAppEnabled()}).
	 */
	public static boolean isEmbeddingEnabled() {
		return FeatureGuard.isWebAppEnabled();
	}
}
