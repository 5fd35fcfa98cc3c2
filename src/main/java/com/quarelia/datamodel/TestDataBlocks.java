package com.quarelia.datamodel;

/**
 * The blocks of generated test data ({@link TestDataBlockOptions}): their rows come from the test data routine of
 * their options ({@link AbstractTestDataOptions#getTestData()}).
 */
public final class TestDataBlocks {

	/** The definition of the test data blocks: sources, with no inputs. */
	public static final BlockDefinition<TestDataBlockOptions> DEFINITION = new BlockDefinition<TestDataBlockOptions>() {

		@Override
		public String getTitle() {
			return "TestData";
		}

		@Override
		public String getDescription() {
			return getTitle();
		}

		@Override
		public String getCategory() {
			return null;
		}

		@Override
		public int getMaxInputs() {
			return 0;
		}

		@Override
		public Class<TestDataBlockOptions> getParamsClass() {
			return TestDataBlockOptions.class;
		}

		@Override
		public TestDataBlockOptions createDefaultOptions() {
			return new TestDataBlockOptions();
		}

		@Override
		public AbstractQueryRunner<TestDataBlockOptions> create(final ExecutionContext2<TestDataBlockOptions> context) {
			return context.getOptions2().routineOptions.getTestData().read(context);
		}
	};

	private TestDataBlocks() {
	}
}
