package com.quarelia.datamodel;

/**
 * Block definitions that the legacy converters hand their blocks to. {@link #COLLAPSE_VALUES}: the block that
 * collapses fields into one ({@link FieldFilterTask}), the block form of the legacy collapse and summary actions
 * that {@link SummaryConverter} converts.
 */
public final class BlockFactories {

	public static final BlockDefinition<CollapseValuesOptions> COLLAPSE_VALUES = new CollapseValuesType();

	private BlockFactories() {
	}

	private static final class CollapseValuesType extends AbstractDataReader<CollapseValuesOptions> {

		/** Title and description keys: hidden strings of the product, not in the tree. */
		private static final String[] STRINGS = new String[2];

		@Override
		public String getTitle() {
			return STRINGS[0];
		}

		@Override
		public String getDescription() {
			return STRINGS[1];
		}

		@Override
		public Class<CollapseValuesOptions> getParamsClass() {
			return CollapseValuesOptions.class;
		}

		@Override
		public CollapseValuesOptions createDefaultOptions() {
			return new CollapseValuesOptions();
		}

		@Override
		public AbstractQueryRunner<CollapseValuesOptions> create(ExecutionContext2<CollapseValuesOptions> context) {
			return new FieldFilterTask(context);
		}
	}
}
