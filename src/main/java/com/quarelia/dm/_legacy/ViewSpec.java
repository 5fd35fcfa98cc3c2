package com.quarelia.dm._legacy;

import com.quarelia.Spec;
import com.quarelia.SpecGroup;

/**
 * The settings page that {@link ViewFactory3} makes in its group (as ChannelSpec for ChannelFactory).
 */
class ViewSpec extends Spec {
	ViewSpec(SpecGroup group, boolean preview) {
		super(group, preview);
	}
}
