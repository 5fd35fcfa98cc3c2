package com.quarelia.dm;

import com.quarelia.datamodel.EntityRegistry;

/**
 * The results of hierarchical topic modelling blocks, by output name.
 */
class TopicModelCache extends EntityRegistry<LevelConfig> {

	@Override
	protected Class<LevelConfig> getItemClass() {
		return LevelConfig.class;
	}
}
