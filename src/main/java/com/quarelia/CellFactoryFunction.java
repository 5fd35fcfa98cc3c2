package com.quarelia;

public class CellFactoryFunction extends AbstractFunction {

	@Override
	protected ScriptObject computeResult (final int id, final BaseFilter pluginLookup) {
		return CellFactory.create(pluginLookup.get(id));
	}

}
