package com.quarelia.util;

/**
 * Completes a pending cache write: passes the container to the stream's config
 * and removes the stream's index from the container's in-progress set.
 */
class ProgressCompletionHandler implements Filter2 {

	final CacheWriteStream owner;

	ProgressCompletionHandler(CacheWriteStream owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(CacheStore container) {
		owner.config.onCompleted(container, owner.cacheIndex);
		container.inProgressIds.remove(owner.cacheIndex);

		return true;
	}

}
