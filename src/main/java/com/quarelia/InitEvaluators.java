package com.quarelia;

import com.quarelia.queryapi.BuiltInFunctions;
import com.quarelia.util.BinaryWritable;

/**
 * Builds the function tables that formulas and queries are evaluated with, once the start settings are in place
 * ({@link InitSettings}). From then on the plug-in registry counts as loaded, and a function registered later is
 * reported ({@link PluginRegistry#register(Function2)}). The settings and the starting program's properties are
 * read through {@link SettingsRegistry2}, where InitSettings put them.
 */
class InitEvaluators implements Task2 {

	InitEvaluators(final BinaryWritable settings, final Publisher publisher) {
	}

	@Override
	public void execute() throws CodedException {
		FormulaRegistry.getFormulas();
		BuiltInFunctions.getRegistry();
	}
}
