package com.quarelia.dm._legacy;

import com.quarelia.Spec;
import com.quarelia.SpecGroup;

/**
 * The channel settings page that {@link ChannelFactory} makes in its group.
 */
class ChannelSpec extends Spec {

	ChannelSpec(SpecGroup group, boolean preview) {
		super(group, preview);
	}
}
