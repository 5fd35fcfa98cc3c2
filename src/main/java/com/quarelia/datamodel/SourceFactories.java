package com.quarelia.datamodel;

/**
 * The definitions of source blocks that the data model makes itself: {@link #SEQUENCE}, the block that generates a
 * sequence of values ({@link SequenceReader}), to which {@link SequenceMapper} converts the legacy sequence sources.
 */
public final class SourceFactories {

	/** Title, description and category keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[3];

	public static final BlockDefinition<ValueSequenceOptions> SEQUENCE = new BlockDefinition<ValueSequenceOptions>() {

		@Override
		public String getTitle() {
			return STRINGS[0];
		}

		@Override
		public String getDescription() {
			return STRINGS[1];
		}

		@Override
		public String getCategory() {
			return STRINGS[2];
		}

		@Override
		public int getMinInputs() {
			return 0;
		}

		@Override
		public int getMaxInputs() {
			return 0;
		}

		@Override
		public Class<ValueSequenceOptions> getParamsClass() {
			return ValueSequenceOptions.class;
		}

		@Override
		public ValueSequenceOptions createDefaultOptions() {
			return new ValueSequenceOptions();
		}

		@Override
		public AbstractQueryRunner<ValueSequenceOptions> create(ExecutionContext2<ValueSequenceOptions> context) {
			return new SequenceReader(context);
		}
	};

	private SourceFactories() {
	}
}
