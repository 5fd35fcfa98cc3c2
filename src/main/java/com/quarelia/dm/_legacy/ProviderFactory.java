package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.FeatureFlags;
import com.quarelia.PlatformResolver;
import com.quarelia.SourceNode;
import com.quarelia.SourceType;

class ProviderFactory implements PlatformResolver {

	ProviderFactory(SourceFlags owner){
		this.owner = owner;
	}
	
	final SourceFlags owner;
	
	@Override
	public SourceNode resolve(SourceType type) {
		if (!FeatureFlags.isEnabled()) {
			return null;
		}
		if (type == null) return null;
		if (type.is(SourceFlags.SOURCE_TYPE)) {
			return new LegacySourceNode();
		}
		return null;
	}

	@Override
	public AbstractResourceHandler resolve(SourceType type, boolean flag) {
		return null;
	}
}
