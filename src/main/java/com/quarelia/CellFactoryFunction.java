/*
 * Resolves an id through the given lookup and builds the result with CellFactory.
 */
package com.quarelia;

public class CellFactoryFunction extends AbstractFunction {

	@Override
	protected AbstractHandler2 computeResult (final int id, final BaseFilter pluginLookup) {
		return CellFactory.create(pluginLookup.get(id));
	}

}
