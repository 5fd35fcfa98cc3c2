/*
 * Guava cache loader that ignores the requested key and returns whatever the owning holder's
 * supplier yields.
 */
package com.quarelia.util;

import com.google.common.cache.CacheLoader;
import com.quarelia.Holder2;

class HolderCacheLoader extends CacheLoader {

	final Holder2 owner;

	HolderCacheLoader( final Holder2 owner ) {
		this.owner = owner;
	}

	@Override
	public Object load( final Object regardless ) throws Exception {
		return this.owner.supplier.get();
	}

}
