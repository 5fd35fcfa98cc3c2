/*
 * A message action that is available only when the inherited check passes and FeatureGuard allows
 * the full scheduler.
 */
package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.MessageAction;

class GuardedServiceCheckC extends MessageAction {

	GuardedServiceCheckC(String fqMessageNamespaceKey, String fqActionTitleKey) {
		super(fqMessageNamespaceKey, fqActionTitleKey);
	}
	
	@Override
	protected boolean checkAvailable() {
		// Because && short-circuits, FeatureGuard is not asked when the inherited check already
		// fails.
		return super.checkAvailable() && FeatureGuard.canUseFullScheduler();
	}
	
}
