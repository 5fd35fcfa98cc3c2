package com.quarelia;

public interface PlatformResolver {
	AbstractResourceHandler resolve(ResourceKey pk, boolean ignoreBinary);
	Node3 resolve(ResourceKey pk);
}
