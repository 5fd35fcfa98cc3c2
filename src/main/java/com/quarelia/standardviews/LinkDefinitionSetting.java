/*
 * Binds the linkDefinitionToFollow field of LinkFollowSettings as a stored string value, reading
 * and writing it directly, with the LINK_DEFINITION slider id as its default.
 */
package com.quarelia.standardviews;

/**
 * Stores the link definition to follow.
 */
class LinkDefinitionSetting extends AbstractStoredValueHandler<String> {

	@Override
	protected String getDefaultValue() {
		return SliderId.LINK_DEFINITION.getId();
	}

	@Override
	protected String fromStoredValue(LinkFollowSettings data) {
		return data.linkDefinitionToFollow;
	}

	@Override
	protected void writeToStored(LinkFollowSettings data, String newValue) {
		data.linkDefinitionToFollow = newValue;
	}
}
