package com.quarelia.dm;

import com.quarelia.datamodel.Controller2;
import com.quarelia.datamodel.DefaultValueResolver;

/**
 * The preview of a forecast block (ForecastBlockType.createController): the reader of the block's definition, found
 * in the registry, reads the first page of each output, as for any block without a resolver of its own.
 */
class ForecastController extends DefaultValueResolver<ForecastOptions> implements Controller2<ForecastOptions> {

	ForecastController(ForecastBlockType type) {
		super(null);
	}
}
