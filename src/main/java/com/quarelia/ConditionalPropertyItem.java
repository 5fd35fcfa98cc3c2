package com.quarelia;

/**
 * Message action that is available only when the inherited check and FeatureFlags.isEnabled() both
 * pass.
 */
class ConditionalPropertyItem extends MessageAction {

	ConditionalPropertyItem(String name, String label) {
		super(name, label);
	}

	@Override
	protected boolean isAvailable() {
		return super.isAvailable() && FeatureFlags.isEnabled();
	}


}
