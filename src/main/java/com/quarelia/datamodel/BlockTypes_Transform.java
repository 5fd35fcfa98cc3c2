package com.quarelia.datamodel;

/**
 * The definitions of the transform blocks that the legacy converters name: SPLIT, the block that splits the values of
 * a field at a separator ({@link DetokeniseOptions}, run by {@link SplitFieldTask}), which {@link SplitBlockConverter}
 * converts the legacy value separator step to.
 */
public final class BlockTypes_Transform {

	public static final Split SPLIT = new Split();

	private BlockTypes_Transform() {
	}

	/** The definition of the split block: one input, one output, run by {@link SplitFieldTask}; its legacy step converts through {@link SplitBlockConverter}. */
	public static final class Split extends AbstractDataReader<DetokeniseOptions> {

		/** Title and description keys: hidden strings of the product, not in the tree. */
		private static final String[] STRINGS = new String[2];

		private Split() {
		}

		@Override
		public String getTitle() {
			return STRINGS[0];
		}

		@Override
		public String getDescription() {
			return STRINGS[1];
		}

		@Override
		public Class<DetokeniseOptions> getParamsClass() {
			return DetokeniseOptions.class;
		}

		@Override
		public DetokeniseOptions createDefaultOptions() {
			return new DetokeniseOptions();
		}

		/** The converter of the legacy value separator step to this block. */
		@Override
		public Diagnostics2<DetokeniseOptions, ?> getConverter() {
			return SplitBlockConverter.INSTANCE;
		}

		@Override
		public AbstractQueryRunner<DetokeniseOptions> create(ExecutionContext2<DetokeniseOptions> context) {
			return new SplitFieldTask(context);
		}
	}
}
