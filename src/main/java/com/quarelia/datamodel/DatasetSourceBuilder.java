package com.quarelia.datamodel;

import com.quarelia.DataTable2;
import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.queryapi.QueryResolver;
import com.quarelia.util.TaskNode;

import java.util.UUID;
import java.util.function.Supplier;

/**
 * The source of the In-Memory Data Table block ({@link DatasetDataTableOptions}): each block's table is one
 * {@link SourceBase}, found by the block's uuid; the block reads its rows from it and its queries and edits
 * run against it ({@link WritableSource}).
 */
public class DatasetSourceBuilder implements DataSourceBuilder<DatasetDataTableOptions> {

	public static final DatasetSourceBuilder INSTANCE = new DatasetSourceBuilder();

	private DatasetSourceBuilder() {
	}

	/** The table of the block that the options name, in the project's {@link DataTableRegistry}. */
	SourceBase getSource(DatasetDataTableOptions item, Project project) {
		reset(item);
		return DataTableRegistry.getInstance(project).getSource(item);
	}

	/** Makes sure that the options name a table of their own before the block runs. */
	@Override
	public void reset(DatasetDataTableOptions item) {
		synchronized (item) {
			if (item.uuid == null) {
				item.uuid = UUID.randomUUID().toString();
			}
		}
	}

	@Override
	public AbstractReader<DataTableBlockOptions> execute(DatasetDataTableOptions item, ExecutionContext2<DataTableBlockOptions> session) throws Exception {
		return new Reader(session, getSource(item, session.getPrimaryEnv().getProject()));
	}

	/** The schema of the block's table as it is now, or null while it holds none. */
	@Override
	public SourceSchema createJoin(DatasetDataTableOptions item, Block<DataTableBlockOptions> block, Project project) {
		final QueryDataset dataset = getSource(item, project).getDataset();
		if (dataset == null) {
			return null;
		}
		final SourceSchema schema = SourceSchema.fromQuery(dataset.getQuery().toDefinition(), false);
		if (!SourceTypes.instance.isSupportedType(block)) {
			schema.isEditable = false;
		}
		return schema;
	}

	/** None: the edits of the block's table run through its workflow model ({@link WritableSource}). */
	@Override
	public QueryResolver createQuery(DatasetDataTableOptions item, Project project, Block<DataTableBlockOptions> owner) {
		return null;
	}

	/** None: the block's table is not filled from an output session. */
	@Override
	public AbstractDataSession createLayout(Block<DataTableBlockOptions> b, DataTableOutput ss, ItemInfo project) {
		return null;
	}

	@Override
	public ValueResolver2<DataTableBlockOptions> createModel(DatasetDataTableOptions item) {
		return QueryRunner.INSTANCE;
	}

	/** The fingerprint of the block's table as it is when asked: null while it holds none. */
	@Override
	public Supplier<SourceFingerprint> createSupplier(DatasetDataTableOptions item, Block<DataTableBlockOptions> leaf, Project project) {
		final SourceBase source = getSource(item, project);
		return () -> {
			final QueryDataset dataset = source.getDataset();
			return dataset == null ? null : dataset.createMetadata();
		};
	}

	@Override
	public AbstractWorkflowModel<DataTableBlockOptions> createFilter(DatasetDataTableOptions item, Block<DataTableBlockOptions> theBlock, String path, ItemInfo owner) {
		final Project project = owner.getProject();
		return new WritableSource(getSource(item, project), project, theBlock, path);
	}

	/** Reads the rows of a block's table, a page at a time. */
	private static final class Reader extends AbstractReader<DataTableBlockOptions> {

		private final SourceBase source;

		Reader(ExecutionContext2<DataTableBlockOptions> context, SourceBase source) {
			super(context);
			this.source = source;
		}

		@Override
		protected ImportResult read(String feed, Position2 position, TaskNode reporter) throws Exception {
			final QueryDataset dataset = source.getDataset();
			if (dataset == null) {
				return null;
			}
			final DataTable2 table = dataset.getTable();
			final long start = position.getStartOffset();
			// an empty table still answers the first page
			if (!position.isZero() && start >= table.getRowCount()) {
				return null;
			}
			final int count = (int) Math.max(0, Math.min(position.grid.getValue(), table.getRowCount() - start));
			return new ImportResult(ResultSetUtils.createRowSet(table, (int) start, count));
		}
	}
}
