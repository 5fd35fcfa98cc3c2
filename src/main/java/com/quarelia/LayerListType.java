package com.quarelia;

/**
 * How the view API manifest of a view lists its layers ({@link ViewApiManifest#layerListType}); the
 * manifests of this program name none, so the field stays null. The flag is the marker that
 * {@link Layer} reads; it is on in the normal run.
 */
public enum LayerListType {
	;

	private static boolean enabled = true;

	public static boolean isEnabled() {
		return enabled;
	}
}
