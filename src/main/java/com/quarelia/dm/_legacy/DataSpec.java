package com.quarelia.dm._legacy;

import com.quarelia.Spec;
import com.quarelia.SpecGroup;

/**
 * The data settings page that {@link DataFactory} makes in its group.
 */
class DataSpec extends Spec {

	DataSpec(SpecGroup group, boolean preview) {
		super(group, preview);
	}
}
