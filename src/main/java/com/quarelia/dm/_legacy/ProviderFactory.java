/*
 * Resolves a file source to a DataLoader only when the global feature flag is on and the file's
 * extension is in SourceFlags.EXTENSIONS; every other case, and the two-argument resolve, yields
 * null.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.FeatureFlags;
import com.quarelia.FileDataSource;
import com.quarelia.Node3;
import com.quarelia.PlatformResolver;

class ProviderFactory implements PlatformResolver {

	ProviderFactory(SourceFlags owner){
		this.owner = owner;
	}
	
	final SourceFlags owner;
	
	@Override
	public Node3 resolve(FileDataSource source) {
		if (!FeatureFlags.isEnabled()) {
			return null;
		}
		if (source == null) return null;
		if (source.hasExtensionIn(SourceFlags.EXTENSIONS)) {
			return new DataLoader();
		}
		return null;
	}

	@Override
	public AbstractResourceHandler resolve(FileDataSource source, boolean flag) {
		return null;
	}
}
