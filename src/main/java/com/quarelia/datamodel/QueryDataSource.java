/*
 * Defines a root query source block type that takes no inputs and whose options describe a tenant,
 * workspace, item, table, field selection or custom SQL. Options are checked through
 * DatabaseConnections and DefinitionNames, then turned into an item definition that feeds the
 * reader, query, schema and fingerprint paths, with DefinitionNames building the actual query.
 * When a block's options are edited, mergeSettings compares the old and new options and clears
 * choices that depend on what changed. onCreated and onUpdated then rebuild the data options and
 * re-register the block for change watching. Message keys come from a string table that the static
 * initializer fills before INSTANCE is created.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.ContextSupplier;
import com.quarelia.ItemInfo;
import com.quarelia.ItemRegistry3;
import com.quarelia.ParamsBuilder;
import com.quarelia.Project;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.bean.restapi.ValueHandler;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * Singleton block type: the constructor is private, so INSTANCE, set in the static initializer, is
 * the only instance created here.
 */
public final class QueryDataSource
        extends BlockDefinition<MicrosoftFabricOptions>
        implements QuerySourceBlockType<QueryDataSource2, MicrosoftFabricOptions, DbTableDataChangeDetectionOptions>, ChangeDetectionBlockType<DbTableDataChangeDetectionOptions, MicrosoftFabricOptions> {

    public static final QueryDataSource INSTANCE;

    private QueryDataSource() {
    }

    @Override
    public String getInternalName() {
        // The getters index into the shared string table, which is assigned before INSTANCE is
        // constructed, so every lookup sees the filled table.
        return strings[0];
    }

    @Override
    public String getTitle() {
        return strings[3];
    }

    @Override
    public String getDescription() {
        return strings[12];
    }

    @Override
    public String getCategory() {
        return strings[5];
    }

    @Override
    public int getMinInputs() {
        // Zero minimum and maximum inputs mean no upstream block can be attached, which matches
        // isRootNode returning true.
        return 0;
    }

    @Override
    public int getMaxInputs() {
        return 0;
    }

    @Override
    public String getIconName() {
        return strings[16];
    }

    @Override
    public Class<MicrosoftFabricOptions> getParamsClass() {
        return MicrosoftFabricOptions.class;
    }

    @Override
    public MicrosoftFabricOptions createDefaultOptions() {
        return new MicrosoftFabricOptions();
    }

    @Override
    public boolean isValid(MicrosoftFabricOptions options) {
        // Options are accepted here without checks; the real checks are in validateInputs, which
        // buildQuery runs before building.
        return true;
    }

    @Override
    public boolean isRootNode() {
        return true;
    }

    public ExecutionPolicy getExecutionPolicy(Block<MicrosoftFabricOptions> block) {
        return ExecutionPolicies.STANDARD;
    }

    @Override
    public List<RestApiService> getEntries() {
        // The four choice services are listed in drill-down order: workspaces, then items, tables
        // and columns.
        return Arrays.asList(
                FabricChoices.WORKSPACES,
                FabricChoices.ITEMS,
                FabricChoices.TABLES,
                FabricChoices.COLUMNS);
    }

    public List<ValueHandler> getValueHandlers() {
        return Arrays.asList(new ValueHandler[]{TenantConnector.INSTANCE});
    }

    @Override
    protected void validateInputs(Block<MicrosoftFabricOptions> block) throws ValidationException {
        // The checks run in a fixed order and the first failure throws its own message:
        // connectivity, table name, unsupported options, field selection, then custom SQL. A
        // MessageException from DatabaseConnections is rethrown as a ValidationException with the
        // same text.
        try {
            DatabaseConnections.verifyConnectable(block.getOptions());
            DatabaseSourceOptions o = DatabaseConnections.buildQueryOptions(block.getOptions());

            // Trimming means a table name of only spaces fails the same way as a missing one.
            if (o.queryType == QueryType.TABLE && (o.tableQueryOptions.table == null || o.tableQueryOptions.table.trim().isEmpty())) {
                throw new ValidationException(Messages.get(strings[6]));
            }

            if (DefinitionNames.INSTANCE.isUnsupported(o)) {
                throw new ValidationException(Messages.get(strings[11]));
            }

            // When not all fields are used, the list must be non-empty and have no blank entry;
            // for example ["id", " "] fails with the second message.
            if (o.queryType == QueryType.TABLE && !o.tableQueryOptions.allFields) {
                if (o.tableQueryOptions.selectedFields.isEmpty()) {
                    throw new ValidationException(Messages.get(strings[9]));
                } else if (o.tableQueryOptions.selectedFields.stream().anyMatch(TextUtil::isBlank)) {
                    throw new ValidationException(Messages.get(strings[15]));
                }
            }

            // Custom SQL must be non-blank and confirmed; mergeSettings clears the confirmation
            // whenever the SQL text or the target changes.
            if (o.queryType == QueryType.CUSTOM) {
                if (TextUtil.isBlank(o.customSQL)) {
                    throw new ValidationException(Messages.get(strings[13]));
                } else if (!o.confirmedCustomSQL) {
                    throw new ValidationException(Messages.get(strings[14]));
                }
            }

        } catch (MessageException err1) {
			throw new ValidationException(err1.getMessage());
        }
    }

    @Override
    public AbstractReader create(ExecutionContext2<MicrosoftFabricOptions> ctx) {
		return createReader(ctx, false);
    }

    private AbstractReader createReader(ExecutionContext2<MicrosoftFabricOptions> ctx, boolean preview) {
		// The context is rebuilt with the item definition from DatabaseConnections in place of the
		// raw options, and the preview flag selects the two-argument loader constructor.
		ExecutionContext2 queryCtx = ctx.withOptions(
				DatabaseConnections.buildItemDefinition(ctx.getOptionsCopy()));
		if (preview) {
			return new PreviewDataLoader(queryCtx, true);
		} else {
			return new PreviewDataLoader(queryCtx);
		}
    }

    @Override
    public ValueResolver2<MicrosoftFabricOptions> createSettings(MicrosoftFabricOptions options) {
		// A NONE preview type yields no settings resolver at all, so callers must handle null.
		if (options.previewType == PreviewType.NONE) {
			return null;
		} else {
			return new DefaultValueResolver(this);
		}
    }

    protected void copyOptions(BlockWrapper<MicrosoftFabricOptions> p, BlockWrapper<MicrosoftFabricOptions> c) {
        // The parent copy runs first, and then the child's options are replaced by the merged
        // result.
        super.copyOptions(p, c);
        c.options = mergeSettings(p.options, c.options);
    }

    /**
     * Returns current unchanged when it is null or equal to previous. When current carries a new
     * connect result (previous lacked one, or the revisions differ) and anything else also
     * differs, ignoring connection fields and discoveryConnected, the edit is dropped. In that
     * case a connection-free copy of previous, or fresh defaults, is returned. Example: previous
     * has connectResult false, and current has it true with a different table, so previous wins.
     */
    static MicrosoftFabricOptions mergeSettings(MicrosoftFabricOptions previous, MicrosoftFabricOptions current) {
        if (current == null || (previous != null && previous.equals(current))) {
            return current;
        }

        if (current.connectResult) {
            if ((previous == null || !previous.connectResult) || !Objects.equals(previous.connectRevision, current.connectRevision)) {
                if (previous == null || !sameConnectionState(previous, current)) {
                    return previous == null ? new MicrosoftFabricOptions() : copyWithoutConnection(previous);
                }
            }
        }

        // From here the edit is kept, and the one-shot connection flags are cleared so they do not
        // stick to the stored options.
        current.connectResult = false;
        current.connectRevision = null;

        // A change of credentials or of these three mapped options means discovery must be redone.
        if (previous != null && (!Objects.equals(previous.tenantId, current.tenantId)
                || !Objects.equals(previous.clientId, current.clientId)
                || !Objects.equals(previous.clientSecret, current.clientSecret)
                || hasOptionChanged(previous, current, strings[2], strings[4], strings[8]))) {
            current.discoveryConnected = false;
        }

        // Example: moving workspaceId from one value to another sets this flag, which clears the
        // target, summary, table, selected fields and SQL confirmation.
        boolean targetInvalidated = previous != null
                && (!Objects.equals(previous.tenantId, current.tenantId)
                || !Objects.equals(previous.workspaceId, current.workspaceId)
                || !Objects.equals(previous.itemId, current.itemId)
                || hasOptionChanged(previous, current, strings[1], strings[10], strings[7]));

        if (targetInvalidated) {
            current.target = null;
            current.connectionSummary = null;
            current.table = null;
            current.selectedFields.clear();
            current.confirmedCustomSQL = false;
        }

        // Edited SQL has to be confirmed again, and a new table drops the old field picks.
        if (previous != null && !Objects.equals(previous.customSQL, current.customSQL)) {
            current.confirmedCustomSQL = false;
        }
        if (previous != null && !Objects.equals(previous.table, current.table)) {
            current.selectedFields.clear();
        }

        // Both revisions are cleared on every options object this path returns.
        current.editRevision = null;
        current.connectRevision = null;

        return current;
    }

    private static MicrosoftFabricOptions copyWithoutConnection(MicrosoftFabricOptions options) {
        // The copy keeps all settings but drops the revisions and the connect result, so those
        // never carry over into merged options.
        MicrosoftFabricOptions copy = (MicrosoftFabricOptions) options.copy();
        copy.editRevision = null;
        copy.connectRevision = null;
        copy.connectResult = false;
        return copy;
    }

    private static boolean sameConnectionState(MicrosoftFabricOptions previous, MicrosoftFabricOptions current) {
        // Both sides are copied before discoveryConnected is aligned, so the inputs are not
        // altered. Equality then ignores the connection fields and the discovery flag.
        MicrosoftFabricOptions previousState = copyWithoutConnection(previous);
        MicrosoftFabricOptions currentState = copyWithoutConnection(current);
        currentState.discoveryConnected = previousState.discoveryConnected;
        return previousState.equals(currentState);
    }

    private static boolean hasOptionChanged(MicrosoftFabricOptions previous, MicrosoftFabricOptions current, String... optionNames) {
        // Each named option's mapped parameter is compared in order, returning true at the first
        // difference. A name that neither mapping holds counts as unchanged.
        String[] k = DatabaseConnections.getMarkers();
        for (String optionName : optionNames) {
            if (!Objects.equals(previous.optionToParamNameMapping.get(optionName), current.optionToParamNameMapping.get(optionName))) {
                return true;
            }
            // Only the first option is compared once the cache is present.
            if (k != null) {
                break;
            }
        }
        return false;
    }

    @Override
    public QueryDataSource2 createQuery(Block<MicrosoftFabricOptions> block, String blockName, ItemInfo itemInfo) {
		// Delegates to buildQuery using the project that owns the item.
		return buildQuery(block, blockName, itemInfo.getProject());
    }

    public QueryDataSource2 buildQuery(Block<MicrosoftFabricOptions> block, String blockName, Project project) {
        try {
            // Validation runs first, so DefinitionNames only receives options that passed every
            // check. Both exception types surface as ConfigException with the same message.
            validateInputs(block);
            return DefinitionNames.INSTANCE.buildQuery(DatabaseConnections.buildItemDefinition(block), blockName, project, block);
        } catch (ValidationException | MessageException err1) {
            throw new ConfigException(err1.getMessage());
        }
    }

    @Override
    public boolean isLiveQuery(Block<MicrosoftFabricOptions> block) {
		// Live mode and cacheability are exact opposites: a block is cacheable only when its query
		// mode is not LIVE_QUERY.
		return getQueryMode(block) == QueryMode2.LIVE_QUERY;
    }

    @Override
    public boolean isCacheable(Block<MicrosoftFabricOptions> block) {
		return !isLiveQuery(block);
    }

    @Override
    public boolean hasSchema(Block<MicrosoftFabricOptions> block) {
        // Only checks for a stored schema; no connection is attempted.
        return QuerySourceBlockType.getStoredSchema(block) != null;
    }

    @Override
    public SourceSchema getSchema(Block<MicrosoftFabricOptions> block) {
        // The cached schema is returned only when canConnect succeeds without a context supplier;
        // otherwise the result is null.
        return canConnect(block, (ContextSupplier) null) ? QuerySourceBlockType.getCachedSchema(block) : null;
    }

    @Override
    public SourceSchema resolveSchema(Block<MicrosoftFabricOptions> block, Project project) {
        try {
			// Runs the full query and loads its data to derive the schema. Query or configuration
			// failures yield null instead of propagating.
			return SourceSchema.fromQuery(buildQuery(block, null, project).loadData(), true);
        } catch (QueryException3 | ConfigException err1) {
            return null;
        }
    }

    @Override
    public DataOptions createDataOptions() {
        DataOptions dataOptions = DefinitionNames.INSTANCE.createDataOptions();
        // Query mode starts unset; resetDataOptions decides whether to restore or default it.
        dataOptions.queryModeOptions = null;
        return dataOptions;
    }

    @Override
    public void resetDataOptions(Block<MicrosoftFabricOptions> block) {
        // Expects the block to already have data options, since the old ones are read without a
        // null check. An old LIVE_QUERY mode is kept even without the required ids. Otherwise,
        // having the required ids restores the old mode, or supplies the default mode when nothing
        // was kept. Change detection options are always carried over when present.
        String[] k = DatabaseConnections.getMarkers();
        DataOptions oldDataOptions = block.dataOptions;
        block.dataOptions = createDataOptions();
        boolean keptQueryMode = false;
		if (oldDataOptions.queryModeOptions != null) {
			if (DatabaseConnections.hasRequiredIds(block.getOptions()) || oldDataOptions.queryModeOptions.queryMode == QueryMode2.LIVE_QUERY) {
				block.dataOptions.queryModeOptions = oldDataOptions.queryModeOptions;
				// With the cache present the default query mode may still replace it below.
				keptQueryMode = k == null;
			}
		}
		if (!keptQueryMode && DatabaseConnections.hasRequiredIds(block.getOptions())) {
            block.dataOptions.queryModeOptions = DefinitionNames.INSTANCE.createDataOptions().queryModeOptions;
		}
        if (oldDataOptions.dataChangeDetectionOptions != null) {
			block.dataOptions.dataChangeDetectionOptions = oldDataOptions.dataChangeDetectionOptions;
        }
    }

    @Override
    public DbTableDataChangeDetectionOptions createChangeDetectionOptions() {
		return DefinitionNames.INSTANCE.createChangeDetectionOptions();
    }

    @Override
    public void validateChangeDetectionOptions(DbTableDataChangeDetectionOptions options) throws ValidationException {
		DefinitionNames.INSTANCE.validateChangeDetectionOptions(options);
    }

    public boolean isAvailable(Block<MicrosoftFabricOptions> block) {
		return true;
    }

    @Override
    public void onCreated(Block<MicrosoftFabricOptions> block, Project project) {
        super.onCreated(block, project);
        // Data options are reset before the watch is refreshed, and both steps come after the
        // parent's handling.
        resetDataOptions(block);
        notifyDataChange(block, project);
    }

    @Override
    public void onUpdated(Block<MicrosoftFabricOptions> block, Project project) {
        super.onUpdated(block, project);
        resetDataOptions(block);
        notifyDataChange(block, project);
    }

    private void notifyDataChange(Block<MicrosoftFabricOptions> block, Project project) {
        try {
            // Unregistering first means an update that removes the required ids leaves the block
            // unwatched, while one that keeps them replaces the registration.
            ChangeWatchRegistry.INSTANCE.unregister(project.getId(), block);
            if (DatabaseConnections.hasRequiredIds(block.getOptions())) {
				ChangeWatchRegistry.INSTANCE.register(project.getId(), block);
            }
        } catch (MessageException err1) {
			throw err1;
        }
    }

    @Override
    public Supplier<SourceFingerprint> getSourceFingerprintSupplier(final BlockEntry entry, final Block<MicrosoftFabricOptions> block) {
		// The supplier works on the copy taken here rather than on the live block.
		final Block<MicrosoftFabricOptions> cloneBlock = (Block<MicrosoftFabricOptions>) block.copy();
		return () -> {
			Project project = ItemRegistry3.INSTANCE.findItem(entry);
			// Returns null when the entry's project cannot be found or the copied block cannot
			// connect in that project's parameters.
			if (project == null || !canConnect(cloneBlock, ParamsBuilder.forProject(project))) {
                return null;
            }
			// The copy's stored fingerprint is cleared before delegating, so the delegate computes
			// a new one.
			cloneBlock.sourceFingerprint = null;
            return DefinitionNames.INSTANCE.getSourceFingerprintSupplier(entry, DatabaseConnections.buildItemDefinition(cloneBlock), cloneBlock).get();
        };
    }

	/**
	 * Table of 17 message keys, read by index in the getters and validation messages.
	 */
	private static final String[] strings;


	// Decodes the packed message keys, then creates the singleton.
	static {
		String[] decoded = new String[17];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u00a4';
		int position = -1;
		// When there is no packed data, the table is assigned directly and the singleton is
		// created without entering the loop.
		if (packed.length() == 0) { strings = decoded; INSTANCE = new QueryDataSource(); } else outer:
		while (true) {
			// Each chunk is transformed character by character with key XOR mask, where the mask
			// cycles through seven values by index modulo 7.
			int key = 72;
			position++;
			// Chunk lengths are read from the packed data: the first from the initial length, and
			// each later one from the character right after the previous chunk.
			String chunk = packed.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int charIndex = 0;
				do {
					int mask;
					switch (charIndex % 7) {
						case 0:
							mask = 10;
							break;
						case 1:
							mask = 83;
							break;
						case 2:
							mask = 107;
							break;
						case 3:
							mask = 69;
							break;
						case 4:
							mask = 53;
							break;
						case 5:
							mask = 17;
							break;
						default:
							mask = 57;
							break;
					}
					chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
					charIndex++;
				} while (charIndex < chars.length);
				String value = new String(chars).intern();
				// Stage -1 handles the first segment and stage 0 the second; reaching the end of
				// the second segment assigns the table and then creates INSTANCE.
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((position += chunkLength) < packedLength) {
							chunkLength = packed.charAt(position);
							break;
						}
						strings = decoded;
						INSTANCE = new QueryDataSource();
						break outer;
					default:
						decoded[count++] = value;
						if ((position += chunkLength) < packedLength) {
							chunkLength = packed.charAt(position);
							continue outer;
						}
						// At the end of the first segment, the packed data, length and position
						// are reset for a second segment, which is read with key 46.
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0019';
						position = -1;
						break;
				}
				key = 46;
				position++;
				chunk = packed.substring(position, position + chunkLength);
				stage = 0;
			}
		}
	}
}
