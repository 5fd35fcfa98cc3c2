package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.ContextSupplier;
import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;
import com.quarelia.util.ParamException;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;

import java.util.function.Supplier;
import java.util.regex.Pattern;

/**
 * The definition of the database source block: it reads a table or a custom SQL query of a database connection
 * ({@link DatabaseSourceOptions}) through {@link PreviewDataLoader}, or queries it live through {@link QueryDataSource2};
 * its change detection fingerprints the source with {@link DataSetSupplier}. Other database-backed sources
 * (QueryDataSource) hand their blocks to it as database source blocks ({@link DefinitionNames#INSTANCE}).
 */
public class DatabaseSourceReader extends BlockDefinition<DatabaseSourceOptions>
		implements QuerySourceBlockType<QueryDataSource2, DatabaseSourceOptions, DbTableDataChangeDetectionOptions>,
		ChangeDetectionBlockType<DbTableDataChangeDetectionOptions, DatabaseSourceOptions> {

	public static final DatabaseSourceReader INSTANCE = new DatabaseSourceReader();

	/** Title, description and category keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[3];

	/** A custom query that calls itself (WITH RECURSIVE), which a live query can't wrap as the table it selects from. */
	private static final Pattern RECURSIVE = Pattern.compile("^\\s*with\\s+recursive\\b", Pattern.CASE_INSENSITIVE);

	private DatabaseSourceReader() {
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
	public String getCategory() {
		return STRINGS[2];
	}

	/** The name that database source blocks store in {@link Block#definitionName}. */
	public String getName() {
		return getInternalName();
	}

	@Override
	public Class<DatabaseSourceOptions> getParamsClass() {
		return DatabaseSourceOptions.class;
	}

	@Override
	public DatabaseSourceOptions createDefaultOptions() {
		return new DatabaseSourceOptions();
	}

	@Override
	public AbstractQueryRunner<DatabaseSourceOptions> create(ExecutionContext2<DatabaseSourceOptions> context) {
		return new PreviewDataLoader(context);
	}

	/** Checks the block's options before it is queried: a table or a confirmed custom query to read. */
	public void validate(Block<DatabaseSourceOptions> block, ContextSupplier context) throws AppException {
		final DatabaseSourceOptions o = block.getOptions();
		if (o.queryType == QueryType.TABLE && TextUtil.isBlank(o.tableQueryOptions.table)) {
			throw new AppException(Messages.get("databaseSource.noTable"));
		}
		if (isUnsupported(o)) {
			throw new AppException(Messages.get("databaseSource.inputParams"));
		}
		if (o.queryType == QueryType.TABLE && !o.tableQueryOptions.allFields && o.tableQueryOptions.selectedFields.isEmpty()) {
			throw new AppException(Messages.get("databaseSource.noFields"));
		}
		if (o.queryType == QueryType.CUSTOM && (TextUtil.isBlank(o.customSQL) || !o.confirmedCustomSQL)) {
			throw new AppException(Messages.get("databaseSource.noCustomSql"));
		}
	}

	/**
	 * Whether the source's custom query takes input parameters ([[Field name]]): a source has no input to take their
	 * values from.
	 */
	public boolean isUnsupported(DatabaseSourceOptions o) {
		if (o.queryType != QueryType.CUSTOM || o.customSQL == null) {
			return false;
		}
		try {
			return ParamTemplate.parse(o.customSQL).hasInputParams();
		} catch (ParamException e) {
			return false;
		}
	}

	public boolean isUnsupported(Block<DatabaseSourceOptions> block) {
		return isUnsupported(block.getOptions());
	}

	/** Whether the source's custom query is a recursive one. */
	public boolean isRecursive(DatabaseSourceOptions o) {
		return o.customSQL != null && RECURSIVE.matcher(o.customSQL).find();
	}

	/** Whether the source reads a custom SQL query rather than a table. */
	public boolean isCustomSource(DatabaseSourceOptions o) {
		return o.queryType == QueryType.CUSTOM;
	}

	/** The name the source's fields are read under: its table, or none for a custom query. */
	public String resolveFields(DatabaseSourceOptions o) {
		return isCustomSource(o) ? null : o.tableQueryOptions.table;
	}

	/** The live query of the database block, for the source block it stands for. */
	public QueryDataSource2 buildQuery(Block<DatabaseSourceOptions> block, String blockName, Project project, Block<?> source) {
		return new QueryDataSource2(project, project.getSettings(), block, blockName, source);
	}

	/** The same as {@link #buildQuery}. */
	public QueryDataSource2 openQuerySource(Block<DatabaseSourceOptions> block, String label, Project project, Block<?> source) {
		return buildQuery(block, label, project, source);
	}

	/** The token by which the data read from the source is told apart from later data: its fingerprint's digest. */
	public static String getResetToken(Block<?> source) {
		return source.sourceFingerprint == null ? null : source.sourceFingerprint.dataGuid;
	}

	@Override
	public QueryDataSource2 createQuery(Block<DatabaseSourceOptions> block, String blockName, ItemInfo itemInfo) {
		return buildQuery(block, blockName, itemInfo.getProject(), block);
	}

	/** Whether the block's output is left out of the cache (BlockOutputCleaner): it is a live query, as {@link QuerySourceBlockType} says. */
	@Override
	public boolean appliesTo(Block b) {
		return QuerySourceBlockType.super.appliesTo(b);
	}

	@Override
	public boolean isLiveQuery(Block<DatabaseSourceOptions> block) {
		return getQueryMode(block) == QueryMode2.LIVE_QUERY;
	}

	@Override
	public boolean isCacheable(Block<DatabaseSourceOptions> block) {
		return !isLiveQuery(block);
	}

	@Override
	public boolean hasSchema(Block<DatabaseSourceOptions> block) {
		return getSchema(block) != null;
	}

	@Override
	public SourceSchema getSchema(Block<DatabaseSourceOptions> block) {
		return block.sourceFingerprint == null ? null : block.sourceFingerprint.liveSchema;
	}

	@Override
	public SourceSchema resolveSchema(Block<DatabaseSourceOptions> block, Project project) {
		try {
			return SourceSchema.fromQuery(buildQuery(block, null, project, block).getSchema(), true);
		} catch (ConfigException e) {
			return null;
		}
	}

	@Override
	public DataOptions createDataOptions() {
		final DataOptions options = new DataOptions();
		options.dataChangeDetectionOptions = createChangeDetectionOptions();
		return options;
	}

	@Override
	public void resetDataOptions(Block<DatabaseSourceOptions> block) {
		block.dataOptions = createDataOptions();
	}

	@Override
	public DbTableDataChangeDetectionOptions createChangeDetectionOptions() {
		return new DbTableDataChangeDetectionOptions();
	}

	/** A custom change query must be given and confirmed before it can tell a change. */
	@Override
	public void validateChangeDetectionOptions(DbTableDataChangeDetectionOptions options) throws ValidationException {
		if (options.dataChangeDetectionStrategy == DetectionStrategy.CUSTOM_QUERY
				&& (TextUtil.isBlank(options.dataChangeCustomQuery) || !options.confirmedCustomQuery)) {
			throw new ValidationException(Messages.get("databaseSource.noChangeQuery"));
		}
	}

	@Override
	public Supplier<SourceFingerprint> getSourceFingerprintSupplier(BlockEntry entry, Block<DatabaseSourceOptions> block) {
		return new DataSetSupplier(block, entry);
	}

	/** The fingerprint of the database block that stands for the source block. */
	public Supplier<SourceFingerprint> getSourceFingerprintSupplier(BlockEntry entry, Block<DatabaseSourceOptions> block, Block<?> source) {
		return new DataSetSupplier(block, entry, source);
	}
}
