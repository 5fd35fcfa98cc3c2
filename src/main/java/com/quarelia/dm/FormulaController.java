package com.quarelia.dm;

import com.quarelia.datamodel.Controller2;
import com.quarelia.datamodel.DefaultValueResolver;
import com.quarelia.datamodel.InputRouterBlockOptions;

/**
 * The preview of a formula block whose option holds no formula ({@link FormulaDefinition}): the definition's own
 * reader reads the first page of each output, as for any block without a resolver of its own.
 */
class FormulaController extends DefaultValueResolver<InputRouterBlockOptions> implements Controller2<InputRouterBlockOptions> {

	FormulaController(FormulaDefinition definition) {
		super(definition);
	}
}
