package com.quarelia.standardviews.common;

import com.quarelia.pub.NativeViewType;

/**
 * The native view types by their identifiers, with the versions that are available of each, as
 * {@link FeatureGate} keeps them.
 */
public final class NativeViewCatalog {

	public static final NativeViewCatalog DEFAULT = new NativeViewCatalog(FeatureGate.INSTANCE);

	private final FeatureGate versions;

	private NativeViewCatalog(FeatureGate versions) {
		this.versions = versions;
	}

	/** The native view type of the identifier (with all its versions, or with the available ones only), or null. */
	public NativeViewType getViewType(boolean allNativeViewTypes, String id) {
		return versions.getVersion(allNativeViewTypes, id);
	}
}
