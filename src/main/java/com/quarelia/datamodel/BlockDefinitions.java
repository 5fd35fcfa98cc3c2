package com.quarelia.datamodel;

/**
 * Block definitions that other code names directly: the for-each block ({@link WorkflowTask}), the field
 * filter block ({@link ColumnSelectLoader}, the block form of the legacy filter action that
 * {@link FilterActionConverter} converts) and the custom block ({@link ScriptSession}). Their title and description keys are hidden strings of the product,
 * not in the tree.
 */
public final class BlockDefinitions {

	public static final ForEach FOR_EACH = new ForEach();

	public static final FieldFilter FIELD_FILTER = new FieldFilter();

	/** The custom (script) block, whose options a resource export uploads. */
	public static final CustomBlock resourceExport = new CustomBlock();

	private BlockDefinitions() {
	}

	/** The for-each block: runs the workflow for the records of its (optional) input. */
	public static final class ForEach extends AbstractDataReader<ForEachOptions> {

		private static final String[] STRINGS = new String[2];

		private ForEach() {
		}

		/** The name that blocks of this definition store as their definition name. */
		public String getId() {
			return getInternalName();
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
		public int getMinInputs() {
			return 0;
		}

		@Override
		public Class<ForEachOptions> getParamsClass() {
			return ForEachOptions.class;
		}

		@Override
		public ForEachOptions createDefaultOptions() {
			return new ForEachOptions();
		}

		@Override
		public AbstractQueryRunner<ForEachOptions> create(ExecutionContext2<ForEachOptions> context) {
			return new WorkflowTask(context);
		}
	}

	/** The field filter block: splits the fields of its input into the accepted and the rejected ones. */
	public static final class FieldFilter extends AbstractDataReader<FieldFilterOptions> {

		private static final String[] STRINGS = new String[2];

		/** The kinds of the rules of the block's options ({@link FieldFilterRule#filterOptions}), as FilterActionConverter reads them. */
		public final java.util.List<FilterType2> operations = java.util.Collections.unmodifiableList(
				ValueFormatter.collectFieldConverters(FieldFilterRule.class, "filterOptions"));

		private FieldFilter() {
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
		public Class<FieldFilterOptions> getParamsClass() {
			return FieldFilterOptions.class;
		}

		@Override
		public FieldFilterOptions createDefaultOptions() {
			return new FieldFilterOptions();
		}

		@Override
		public AbstractQueryRunner<FieldFilterOptions> create(ExecutionContext2<FieldFilterOptions> context) {
			return new ColumnSelectLoader(context);
		}

		@Override
		protected AbstractOperationConverter<FieldFilterOptions, ?> createBuilder() {
			return FilterActionConverter.INSTANCE;
		}
	}

	/** The custom block: runs its script ({@link ScriptSession}) on its input; its options are {@link BlockData}. */
	public static final class CustomBlock extends AbstractDataReader<BlockData> {

		private static final String[] STRINGS = new String[2];

		private CustomBlock() {
		}

		/** The name that blocks of this definition store as their definition name. */
		public String getName() {
			return getInternalName();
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
		public Class<BlockData> getParamsClass() {
			return BlockData.class;
		}

		@Override
		public BlockData createDefaultOptions() {
			return new BlockData();
		}

		@Override
		public AbstractQueryRunner<BlockData> create(ExecutionContext2<BlockData> context) {
			return ScriptSession.create(context);
		}
	}
}
