package com.quarelia.datamodel;

/**
 * Plans the output of a market-data report block ({@link TaskFactory2}): the name of the block's one output, as the
 * definition registered for the block's options names it. A second planner beside {@link ReportPlanner}, which
 * resolves the columns of Google Analytics blocks.
 */
public final class ReportPlanner2 {

	public static final ReportPlanner2 PLANNER = new ReportPlanner2();

	private ReportPlanner2() {
	}

	/** The name of the output of a block with the given options; null where no definition takes such options. */
	@SuppressWarnings("unchecked")
	public String planFor(BitfinexOptions options) {
		for (BlockDefinition<?> definition : DefinitionRegistry.getDefinitions()) {
			if (definition.getParamsClass() == BitfinexOptions.class) {
				return ((BlockDefinition<BitfinexOptions>) definition).keyFor(options);
			}
		}
		return null;
	}
}
