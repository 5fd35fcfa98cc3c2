package com.quarelia.dm._legacy;

import com.quarelia.Spec;
import com.quarelia.SpecGroup;

/**
 * The settings page that {@link TypeFactory} makes in its group (as ChannelSpec for ChannelFactory).
 */
class TypeSpec extends Spec {
	TypeSpec(SpecGroup group, boolean preview) {
		super(group, preview);
	}
}
