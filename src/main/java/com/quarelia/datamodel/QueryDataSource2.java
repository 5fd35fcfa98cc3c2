package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.ComponentIcon;
import com.quarelia.ContextSupplier;
import com.quarelia.IdentifierSequence;
import com.quarelia.ParamsBuilder;
import com.quarelia.Project;
import com.quarelia.TableReadingMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.Column2;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.Criterion;
import com.quarelia.queryapi.DataSignatureHandler;
import com.quarelia.queryapi.QueryOptions;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.FieldMapping;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterType;
import com.quarelia.queryapi.JoinSide;
import com.quarelia.queryapi.MappedQuery;
import com.quarelia.queryapi.QueryBinding;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.RecordFilterQuery;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.SourceExpander;
import com.quarelia.queryapi.SourceNode;
import com.quarelia.queryapi.TableQueryCache;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.MessageDialogs;
import com.quarelia.AppEnvironment;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;

/**
 * Live-query data source for a database block, built in one of two modes: table mode fills
 * identifiers, and custom SQL mode fills sqlInfo and customSql. In each mode the fields of the
 * other mode stay null. The constructor throws ConfigException for any setup it cannot serve, so
 * every later method can rely on exactly one mode being set.
 */
public class QueryDataSource2 extends AbstractWorkflowModel<DatabaseSourceOptions> {

	/**
	 * Block whose options supply the connection, the query type, the table or SQL text, field
	 * selection and filter rules.
	 */
	private final Block<DatabaseSourceOptions> queryRef;
	/**
	 * Block used for the data set reference, reset tokens, the schema fingerprint and change
	 * tracking. It can differ from queryRef when the second constructor is used.
	 */
	private final Block<?> sourceDefinition;
	private final QueryBinding connection;
	private final FormatSettings context5;
	/**
	 * Table name parts as adapted by the connection's dialect. Non-null only in table mode, and
	 * hasIdentifiers tests exactly this.
	 */
	private final String[] identifiers;
	/**
	 * Parsed form of customSql. Non-null only in custom SQL mode, and hasCustomSql keys on it
	 * rather than on customSql.
	 */
	private final ParamTemplate sqlInfo;
	private final String customSql;

	/**
	 * Uses queryRef as its own source definition.
	 */
	QueryDataSource2(final Project project, final FormatSettings context5, final Block<DatabaseSourceOptions> queryRef, final String label) {
		this(project, context5, queryRef, label, queryRef);
	}

	/**
	 * Checks run in order: live-query feature, connection readability, source validation, then
	 * query shape. The first failure throws ConfigException, so no instance exists with a mode
	 * left unset.
	 */
	QueryDataSource2(final Project project, final FormatSettings context5, final Block<DatabaseSourceOptions> queryRef, final String label, final Block<?> sourceDefinition) {
		// The data set reference is built from sourceDefinition, not from queryRef.
		super(Objects.requireNonNull(project), new DataSetRef(sourceDefinition, label, false));
		this.sourceDefinition = Objects.requireNonNull(sourceDefinition);
		this.context5 = context5;
		this.queryRef = Objects.requireNonNull(queryRef);

		// Bind to the connection
		this.connection = QueryBinding.create(queryRef.getOptions().vendorConnectionOptions);

		// Check live database queries may be used in reports
		if (!AppEnvironment.getFeatures().canUseDbLiveQueryInReport) throw new ConfigException(AppEnvironment.getLiveQueryUnavailableMessage());

		// Check connection can be read
		{
			// The scope is closed in finally, so it is released whether the readability check
			// passes or throws.
			final ActivityLog activityLog = MessageDialogs.pushScope();
			try {
				ConnectionChecker.INSTANCE.checkReadable(queryRef.getOptions().vendorConnectionOptions);
			} catch (final AppException e) {
				throw new ConfigException(Messages.translate(MESSAGES[0]) + e.getMessage());
			} finally {
				activityLog.close();
			}
		}

		// Check source definition
		final DatabaseSourceOptions options = queryRef.getOptions();
		try {
			// Validation runs with no context supplier. Any failure becomes one generic message,
			// and the stack trace is printed only in debug mode.
			DefinitionNames.VALIDATOR.validate((Block) queryRef.getSource(), (ContextSupplier) null);
		} catch (final AppException e) {
			if (AppEnvironment.isDebugEnabled()) e.printStackTrace();
			throw new ConfigException(Messages.translate(MESSAGES[7]));
		}

		// Check query
		if ((options.queryType == QueryType.TABLE) && (options.tableQueryOptions.table != null)) {
			// Standard table query
			final AbstractTableNameConvention convention = options.vendorConnectionOptions.getConvention();
			// The vendor's naming convention splits the table into parts, then the dialect adapts
			// them before they are stored as an array.
			final IdentifierSequence parts = convention.toIdentifiers(options.vendorConnectionOptions, options.tableQueryOptions.table);
			this.identifiers = connection.getContext().adaptTable(parts).identifiers.toArray(new String[0]);
			this.sqlInfo = null; // not used
			this.customSql = null; // not used
		} else if ((options.queryType == QueryType.CUSTOM) && (options.customSQL != null) && options.confirmed) {
			// Custom SQL query
			if (DefinitionNames.VALIDATOR.isRecursive(options)) throw new ConfigException(Messages.translate(MESSAGES[1]));
			// Assigned before parsing because the parse reads the field.
			this.customSql = options.customSQL;
			try {
				this.sqlInfo = ParamTemplate.parse(customSql);
			} catch (final AppException e) {
				throw new ConfigException(Messages.translate(MESSAGES[3]) + e.getMessage());
			}
			// Input parameters are rejected here once; openLiveQuery treats finding them later as
			// an impossible state.
			if (sqlInfo.hasInputParams()) throw new ConfigException(Messages.format(MESSAGES[9], new Object[]{sqlInfo.getInputParamText()}));
			this.identifiers = null; // not used
		} else {
			// Reached for a table query with no table, or a custom query with no SQL or not
			// confirmed.
			throw new ConfigException(Messages.translate(MESSAGES[10]));
		}

		// Without a bean registry, install a placeholder string table
		if (Bean.getRegistryInstance() == null) setStringTable(new String[4]);
	}

	/**
	 * A reset token is checked only when present; an empty Optional skips straight to connecting.
	 */
	@Override
	public Connection2 runQuery(final QueryContext3 tableQueryContext, final Optional<String> dataResetToken, final QueryOptions fallbackRequest) throws QueryException3 {
		final Optional<String> lastResetToken = dataResetToken;

		// Reject a reset token that no longer matches the source
		if (lastResetToken.isPresent() && !ValueUtils.equalObjects(lastResetToken.get(), DatabaseSourceReader.getResetToken(sourceDefinition))) {
			// The caller's token differs from the source's current one, so the caller's view is
			// stale.
			throw QueryException3.ofDefault();
		}

		// Create data signature handler
		final DataSignatureHandler signatureHandler = DataSignatureHandler.create(tableQueryContext, Optional.of(requireContext().getWorkflow().getDataVersion()), this);

		// Connect the data signature
		return Connection2.connect(signatureHandler, fallbackRequest);
	}

	@Override
	public Criterion createCriterion(final SourceNode qin) throws QueryException3 {
		// Passing true makes table mode build the filters once as a check, so bad rules fail here.
		return openQueryChecked(qin, true);
	}

	@Override
	public SourceExpander getExpander() {
		// Custom SQL gets no filter or field projection.
		if (hasCustomSql()) {
			return SourceExpander.createUnwrapped();
		} else {
			// Filtering wraps the base node first and the field mapping wraps outermost, so filter
			// rules can use columns that the projection later drops.
			return SourceExpander.wrapChain((queryInterfaces, baseNode, parent) -> {
				QueryNode node = baseNode;

				Filter2 filters;
				try {
					// Passes false so the filters built here are not also built inside
					// openTableQuery. Checked exceptions are turned into throwables because the
					// lambda cannot declare them.
					filters = buildFilters(openQueryChecked(baseNode, false).getRelation());
				} catch (final DataException3 e) {
					throw toQueryException(e).toThrowable();
				} catch (final QueryException3 e) {
					throw e.toThrowable();
				}
				if (filters != null) {
					node = new RecordFilterQuery(node, filters);
				}

				// Each selected field maps to itself under the same name, so the output holds only
				// those fields, in list order.
				if (!queryRef.getOptions().tableQueryOptions.allFields) {
					final MappedQuery mq = new MappedQuery(node);
					for (final String f : queryRef.getOptions().tableQueryOptions.selectedFields) mq.mappings.add(new FieldMapping(f, f));
					node = mq;
				}
				return node;
			});
		}
	}

	/**
	 * Identifiers are checked first. The closing IllegalStateException can occur only if the
	 * constructor left both modes unset, which it prevents.
	 */
	private Criterion openQueryChecked(final SourceNode qin, final boolean withTableConstraint) throws QueryException3 {

		if (hasIdentifiers()) {
			return openTableQuery(qin, withTableConstraint);
		}
		if (hasCustomSql()) {
			return openLiveQuery(qin);
		}
		throw new IllegalStateException();
	}

	private Criterion openLiveQuery(final SourceNode qin) throws QueryException3 {
		{
			// Starts as the parsed template and is replaced by a substituted copy only when
			// application parameters appear.
			ParamTemplate params = sqlInfo;
			// Can't have input params, which we checked in ctr
			if (params.hasInputParams()) throw new IllegalStateException();

			// Add app params, if required
			if (params.hasAppParams()) {
				final ComponentIcon owner = DefinitionNames.getOwner(queryRef);
				final AbstractDialect dialect = connection.getContext();
				final Project project = requireContext();
				final ContextSupplier contextSupplier = project.getContextSupplier(ParamsBuilder.forProvider(project));
				try {
					// Substitution uses the node's variables, the project's supplied and newly
					// created contexts, the owner and the dialect. A failure is reported together
					// with the raw SQL.
					params = ParamSubstitution.substitute(qin.variables, contextSupplier.get(), contextSupplier.createContext(), sqlInfo, owner, dialect);
				} catch (final AppException e) {
					throw QueryException3.ofException(e, customSql);
				}
			}

			final String currentTimezone = connection.getOptions().getConvention().describeConnection(connection.getOptions());
			// Both the original SQL and the final substituted text are passed on.
			return JoinSide.forCustomSql(connection, context5.timeZone, qin, customSql, params.toFinalText(), TableReadingMeta.ofSourceAnnotation(currentTimezone));
		}
	}

	private Criterion openTableQuery(final SourceNode qin, final boolean withTableConstraint) throws QueryException3 {
		final String currentTimezone = connection.getContext().renderName(identifiers);
		final JoinSide query = JoinSide.forTable(connection, context5.timeZone, qin, identifiers, TableReadingMeta.ofSourceAnnotation(currentTimezone));
		// The built filter is discarded; this only surfaces unknown fields or invalid rules before
		// the query is used.
		if (withTableConstraint) try {
			buildFilters(query.getRelation());
		} catch (final DataException3 e) {
			throw toQueryException(e);
		}

		// Schema testing

		// If we have a schema fingerprint
		if ((sourceDefinition.sourceFingerprint != null) && (sourceDefinition.sourceFingerprint.liveSchema != null)) {

			// Compare current column names and types with the fingerprint
			final SchemaFieldsQueryOutput currentColumnInfo = query.getRelation().toDefinition();
			// A schema mismatch only flags the source as changed; the query is still returned.
			final SchemaFieldsQueryOutput fingerprintColumnInfo = sourceDefinition.sourceFingerprint.liveSchema.toQuery();
			if (!schemaMatches(currentColumnInfo, fingerprintColumnInfo)) {
				// Flag the source as changed
				SourceChangeTracker.INSTANCE.markChanged(requireContext().getWorkflow(), sourceDefinition);
			}

		}

		return query;
	}

	private boolean hasIdentifiers() {
		return this.identifiers != null;
	}

	private boolean hasCustomSql() {
		return this.sqlInfo != null;
	}

	/**
	 * Comparison is by position: counts must be equal, names equal ignoring case, types equal. For
	 * example, [ID:INT, Name:TEXT] matches [id:INT, NAME:TEXT], but swapping the two columns fails
	 * on the first name.
	 */
	private boolean schemaMatches(final SchemaFieldsQueryOutput s1, final SchemaFieldsQueryOutput s2) {
		final ArrayList<SchemaField> f1 = s1.fields;
		final ArrayList<SchemaField> f2 = s2.fields;
		if (f1.size() != f2.size()) return false; // number of columns must match
		for (int i = 0; i < f1.size(); i++) {
			final SchemaField sf1 = f1.get(i);
			final SchemaField sf2 = f2.get(i);
			if (!sf1.name.equalsIgnoreCase(sf2.name)) return false; // column names must match
			if (!sf1.type.equals(sf2.type)) return false; // types must match
		}
		return true;
	}

	private QueryException3 toQueryException(final DataException3 e) {
		// The first string is the bare detail, and the second is the same detail with a
		// message-table prefix.
		return QueryException3.ofTwoStrings(e.getDetail(), MESSAGES[6] + e.getDetail());
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	protected boolean isSupported(final Block reader) {
		// Assumes the registry returns a DatabaseSourceReader for this block; any other type fails
		// the cast.
		return !((DatabaseSourceReader) DefinitionRegistry.getDefinition(reader)).isUnsupported(reader);
	}

	/**
	 * Returns null when there are no rules. Otherwise rules are joined by OR for ANY or AND for
	 * ALL and checked against the fields. A REJECT condition wraps the result in NOT, so with ALL
	 * and REJECT, rows are kept unless every rule holds.
	 */
	private Filter2 buildFilters(final FieldList fields) throws DataException3, QueryException3 {

		// No filter rules saved
		final TableFilterOptions filterOptions = queryRef.getOptions().tableQueryOptions.filterOptions;
		if (filterOptions.rules.isEmpty()) {
			return null;
		}

		final Filter2 filter = new Filter2();
		if (filterOptions.match == RuleMatch.ANY)
			filter.type = FilterType.OR;
		else if (filterOptions.match == RuleMatch.ALL)
			filter.type = FilterType.AND;
		else throw new IllegalStateException();

		filter.filters = new ArrayList<>();
		for (final TableFilterRuleOptions rule : filterOptions.rules) {
			// The rule's field must exist in the table
			if ((rule.field != null) && (fields.find(rule.field) != null)) {
				final Column2 col = fields.require(rule.field);
				filter.filters.add(rule.filterOptions.createCondition(rule.field, col.getType(), this.context5));
			} else {
				throw QueryException3.ofTwoStrings(MESSAGES[5] + rule.field + MESSAGES[2], MESSAGES[4] + rule.field + MESSAGES[11]);
			}
		}
		try {
			filter.validate(fields);
		} catch (final ValidatingRestException e) {
			throw QueryException3.ofTwoStrings(MESSAGES[8] + e.getMessage(), e.getUserMessage());
		}

		if (filterOptions.condition == FilterCondition.ACCEPT) return filter;
		if (filterOptions.condition == FilterCondition.REJECT) return new Filter2(FilterType.NOT, filter);
		throw new IllegalStateException();
	}

	@Override
	public boolean hasChanged() {

		// The source is flagged only when every check holds: live query mode, detection options
		// present with no config error, auto-detect mode, database-table options, and the
		// check-after-every-query flag set. The base result is returned either way.
		if ((sourceDefinition.getDataOptions().queryModeOptions != null) && (sourceDefinition.getDataOptions().queryModeOptions.queryMode == QueryMode2.LIVE_QUERY) && (sourceDefinition.getDataOptions().dataChangeDetectionOptions != null) && (sourceDefinition.getDataOptions().dataChangeDetectionOptions.changeDetectionConfigError == null) && (sourceDefinition.getDataOptions().dataChangeDetectionOptions.changeDetection == ChangeDetectionMode.AUTO_DETECT) && (sourceDefinition.getDataOptions().dataChangeDetectionOptions instanceof DbTableDataChangeDetectionOptions) && ((DbTableDataChangeDetectionOptions) sourceDefinition.getDataOptions().dataChangeDetectionOptions).checkDataHasChangedAfterEveryQuery) {
			SourceChangeTracker.INSTANCE.markChanged(requireContext().getWorkflow(), sourceDefinition);
		}

		return super.hasChanged();
	}

	/**
	 * Invalidates the cached query data of this source.
	 */
	public void cleanUp() {
		// Custom SQL entries are keyed by the SQL text, and table entries by the identifier parts.
		if (hasCustomSql()) {
			TableQueryCache.invalidateTable(connection.getOptions(), customSql);
		} else {
			TableQueryCache.invalidateColumns(connection.getOptions(), identifiers);
		}
	}

	@Override
	public boolean isStreaming() {
		return true;
	}

	/**
	 * Static, so the table is shared by every instance.
	 */
	public static void setStringTable(final String[] s) {
		strings = s;
	}

	public static String[] getStringTable() {
		return strings;
	}

	/**
	 * Fills up to twelve slots from up to two data blocks. Each block has its own starting chunk
	 * length and key, and the second block is read only after the first is used up.
	 */
	private static String[] makeStringTable() {
		final String[] table = new String[12];
		int j = 0; // Current offset in table array
		String data = "";
		int m = data.length(); // Data length
		int k = '%'; // Length of the next chunk
		int l = -1; // Current offset in data
		int key = 120; // XOR key of the current data block
		boolean lastBlock = false;
		if (data.length() == 0) return table; else while (true) {
			l++;
			// Read a chunk of data
			final char[] achar = data.substring(l, l + k).toCharArray(); // Decoded chunk data
			int l1 = 0; // XOR offset of the data array
			do {
				int j3;
				switch (l1 % 7) {
				case 0:
					j3 = 55;
					break;

				case 1:
					j3 = 61;
					break;

				case 2:
					j3 = 57;
					break;

				case 3:
					j3 = 105;
					break;

				case 4:
					j3 = 10;
					break;

				case 5:
					j3 = 26;
					break;

				default:
					j3 = 52;
					break;
				}
				// Each character is XORed with the block key combined with a value that cycles
				// with its position modulo seven.
				achar[l1] = (char) (achar[l1] ^ (key ^ j3));
				l1++;
			} while (l1 < achar.length);
			table[j++] = new String(achar).intern();
			l += k;
			// When the current block runs out, the second block's length, key and start are loaded
			// once; after that block, the table is returned.
			if (l < m) {
				k = data.charAt(l);
			} else if (lastBlock) {
				return table;
			} else {
				// Continue with the second data block
				data = "";
				m = data.length();
				k = 'o';
				l = -1;
				key = 122;
				lastBlock = true;
			}
		}
	}

	private static String[] strings;
	private static final String[] MESSAGES;

	static {
		// Runs before any instance exists. The shared table starts null and MESSAGES is filled
		// once here.
		setStringTable(null);
		MESSAGES = makeStringTable();
	}
}
