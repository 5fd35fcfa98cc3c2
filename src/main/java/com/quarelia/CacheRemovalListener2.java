package com.quarelia;

import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

class CacheRemovalListener2 implements RemovalListener<CacheRequestKey, com.quarelia.util.Pair3<BaseFileReference, com.quarelia.util.res.ResourceSettings>> {

	@Override
	public void onRemoval(RemovalNotification<CacheRequestKey, com.quarelia.util.Pair3<BaseFileReference, com.quarelia.util.res.ResourceSettings>> notification) {

		// Nothing to release when an entry is only replaced
		if (notification.getCause() == RemovalCause.REPLACED)
			return;

		// Release what is held for the removed key
		CacheInvalidator.getInstance().onEvicted(notification.getKey());
	}
}
