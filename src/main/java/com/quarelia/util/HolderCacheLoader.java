package com.quarelia.util;

import com.google.common.cache.CacheLoader;
import com.quarelia.Holder;

class HolderCacheLoader extends CacheLoader {

	final Holder owner;

	HolderCacheLoader( final Holder owner ) {
		this.owner = owner;
	}

	@Override
	public Object load( final Object regardless ) throws Exception {
		return this.owner.supplier.get();
	}

}
