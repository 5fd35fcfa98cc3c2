package com.quarelia.dm;

import com.quarelia.datamodel.EntityRegistry;
import com.quarelia.datamodel.ValueHolder;

/**
 * The registry of a dimensionality reduction block's results ({@link ValueHolder}s) by output name.
 */
class EntityRegistryImpl extends EntityRegistry<ValueHolder> {

	@Override
	protected Class<ValueHolder> getItemClass() {
		return ValueHolder.class;
	}
}
