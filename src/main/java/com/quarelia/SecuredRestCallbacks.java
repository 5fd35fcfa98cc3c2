package com.quarelia;

import java.util.Set;

/**
 * Receiver of data change notifications whose channels are guarded by permissions
 */
public interface SecuredRestCallbacks extends RestCallbacks {

	/** Checks that a client may use a channel: the reason it is refused, or null where it is permitted */
	public String checkChannelPermission(String channel, String principal, Set<String> roles);
}
