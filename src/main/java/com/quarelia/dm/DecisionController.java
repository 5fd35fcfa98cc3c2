package com.quarelia.dm;

import com.quarelia.datamodel.Controller2;
import com.quarelia.datamodel.DecisionOptions;
import com.quarelia.datamodel.DefaultValueResolver;

/**
 * The preview of a decision block whose questions are in its options (DecisionBlockDefinition.createSettings): its
 * reader reads the first page of each output, as for any block without a resolver of its own.
 */
class DecisionController extends DefaultValueResolver<DecisionOptions> implements Controller2<DecisionOptions> {

	DecisionController(DecisionBlockDefinition definition, DecisionOptions options) {
		super(definition);
	}
}
