package com.quarelia.dm;

import com.quarelia.datamodel.EntityRegistry;
import com.quarelia.datamodel.RegressionModel;

/**
 * The results of regression blocks, by output name.
 */
class RegressionResultProvider extends EntityRegistry<RegressionModel> {

	@Override
	protected Class<RegressionModel> getItemClass() {
		return RegressionModel.class;
	}
}
