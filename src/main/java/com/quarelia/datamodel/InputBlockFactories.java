package com.quarelia.datamodel;

/**
 * The block definitions of the input blocks: {@link #FACTORY}, the block that passes on the one of its inputs that its
 * options choose ({@link InputSelectorSource}), the block form of the legacy input parameter that
 * {@link InputIndexConverter} converts.
 */
public final class InputBlockFactories {

	public static final InputSwitchDefinition FACTORY = new InputSwitchDefinition();

	private InputBlockFactories() {
	}

	/** The definition of the input switch block. */
	public static class InputSwitchDefinition extends AbstractDataReader<InputSwitchOptions> {

		/** Title and description keys: hidden strings of the product, not in the tree. */
		private static final String[] STRINGS = new String[2];

		private InputSwitchDefinition() {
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
		public Class<InputSwitchOptions> getParamsClass() {
			return InputSwitchOptions.class;
		}

		@Override
		public InputSwitchOptions createDefaultOptions() {
			return new InputSwitchOptions();
		}

		@Override
		public AbstractQueryRunner<InputSwitchOptions> create(ExecutionContext2<InputSwitchOptions> context) {
			return new InputSelectorSource(context);
		}

		@Override
		protected AbstractOperationConverter<InputSwitchOptions, ?> createBuilder() {
			return InputIndexConverter.INSTANCE;
		}
	}
}
