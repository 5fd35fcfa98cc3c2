/*
 * Computes a fingerprint for a database-backed block. It resolves the project, opens a query
 * source, clears both blocks' cached fingerprints and hashes options and schema into dataGuid.
 * Depending on the change detection options, it adds nothing, a record count from an aggregate
 * query, or the formatted custom query. The count query is retried once with a second context
 * after cleanUp. buildResult also records the live schema. A null result means no project was
 * found, or the custom query is missing or unconfirmed. The static initializer fills the string
 * table used for the query contexts, the task arguments and the exception message.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.ContextSupplier;
import com.quarelia.ItemRegistry3;
import com.quarelia.ParamsBuilder;
import com.quarelia.Project;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.AggregateQuery;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.QueryBuilder;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.QueryMode;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.TableQueryOutput;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Hasher;
import com.quarelia.util.MessageException;
import lombok.SneakyThrows;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * Computes the {@link SourceFingerprint} of an entity's source data: a digest of its options and schema,
 * extended with a record count or a custom query value depending on the change detection options.
 */
class DataSetSupplier implements Supplier<SourceFingerprint> {
    private final BlockEntry source;
    /**
     * Entity should have {@link DatabaseSourceOptions} options.
     */
    final Block<DatabaseSourceOptions> entity;
    /**
     * Its cached fingerprint is cleared along with the entity's; with the two-argument constructor
     * it is the resolved entity itself.
     */
    private final Block<?> sourceEntity;
    /**
     * Taken from the resolved entity's data options at construction and consulted by get() to
     * choose the detection strategy.
     */
    final DbTableDataChangeDetectionOptions changeOptions;


    DataSetSupplier(Block<DatabaseSourceOptions> entity, BlockEntry source) {
        this(entity, source, entity);
    }

    DataSetSupplier(Block<DatabaseSourceOptions> entity, BlockEntry source, Block<?> sourceEntity) {
        this.source = source;
        this.entity = entity.resolve();
        // Identity check: when the same block is passed for both, the already resolved entity is
        // reused instead of being resolved a second time.
        this.sourceEntity = entity == sourceEntity ? this.entity : sourceEntity.resolve();
        this.changeOptions = this.entity.getDataOptions().dataChangeDetectionOptions.get();
    }

    static {
        // Splits the encoded text into length-prefixed segments. The first segment's length is
        // fixed, and each later length is read from the character just after the previous segment.
        // Each segment is decoded into the next slot of the table. When the first block runs out,
        // a second block with its own starting length and key is processed, and then the loop
        // stops.
        String[] table = new String[5];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char segmentLength = '\u0016';
        int key = 30;
        boolean lastBlock = false;
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            // The table has five slots, so the two blocks together must yield at most five
            // segments.
            table[count++] = decode(encoded.substring(pos, pos + segmentLength), key);
            if ((pos += segmentLength) < length) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // the second block is decoded with its own key
            encoded = "";
            length = encoded.length();
            segmentLength = '\u0014';
            key = 81;
            pos = -1;
            lastBlock = true;
        }
        strings = table;
    }

    @Override
    @SneakyThrows
    public SourceFingerprint get() {

        DatabaseSourceReader definitionNames = DefinitionNames.instance;

        String[] flags = QueryDataSource2.getStringTable();
        Project project = ItemRegistry3.instance.findItem(source);
        // Without a project for the source there is nothing to fingerprint, so the supplier
        // answers null.
        if (project == null) return null;

        ContextSupplier contextQueryContext = ParamsBuilder.resolve(project);

        QueryDataSource2 source = definitionNames.openQuerySource(entity, definitionNames.resolveFields(entity.getOptions()), project, sourceEntity);

        source.cleanUp();

        // Both cached fingerprints are dropped before a new one is computed; when entity and
        // sourceEntity are the same object, this clears one field twice.
        entity.sourceFingerprint = null;
        sourceEntity.sourceFingerprint = null;

        // With detection off, the digest covers only options, the custom SQL parts and the schema.
        if (changeOptions.changeDetection == ChangeDetectionType.NONE) {
            return buildResult(entity.getOptions(), contextQueryContext, source, null);
        }

        if (changeOptions.dataChangeDetectionStrategy == DataChangeDetectionStrategy.RECORD_COUNT) {
            AggregateQuery aggregate = new AggregateQuery();
            aggregate.measures.add(QueryMeasure.recordCount());
            QueryNode queryNode = null;
            // A failed build is logged and leaves queryNode null, and the count query is still
            // attempted with it.
            try {
                queryNode = QueryBuilder.create().then(aggregate).build();
            } catch (ValidatingRestException e) {
                ErrorLogger.log(e);
                //continue
            }
            TableQueryOutput recordCountQuery = null;
            try {
                Connection2 queryCountRun = source.runQuery(QueryContext3.forClass(getClass(), strings[0]), Optional.empty(), QueryMode.DEFAULT);
                recordCountQuery = runQuery(queryCountRun, queryNode);
            } catch (QueryException3 e) {
                // The source is cleaned before the retry, which uses the second context string and
                // this class literal.
                source.cleanUp();
                try {
                    Connection2 queryCountRun = source.runQuery(QueryContext3.forClass(DataSetSupplier.class, strings[1]), Optional.empty(), QueryMode.DEFAULT);
                    recordCountQuery = runQuery(queryCountRun, queryNode);
                } catch (QueryException3 e1) {
                    // The first exception decides the outcome. An expected first failure always
                    // rethrows the retry's message. An unexpected one is reported and rethrown
                    // only when flags is non-null; otherwise recordCountQuery stays null and
                    // hashing goes on.
                    if (e.isUnexpected()) {
                        ErrorReporter2.report(e1);
                        if (flags != null) {
                            throw new MessageException(e1.getErrorMessage());
                        }
                    } else {
                        throw new MessageException(e1.getErrorMessage());
                    }
                }
            }
            // Only a Number in the first cell becomes the count, so a cell holding 42L hashes as
            // "42". With no result or a non-numeric cell, the concatenation below turns the null
            // Long into the text "null", which is hashed like any count.
            Long recordCount = null;
            if (recordCountQuery != null) {
                Object value = recordCountQuery.cell(0, 0);
                if (value != null && value instanceof Number) {
                    recordCount = ((Number) value).longValue();
                }
            }
            return buildResult(entity.getOptions(), contextQueryContext, source, recordCount + "");
        }
        if (changeOptions.dataChangeDetectionStrategy == DataChangeDetectionStrategy.CUSTOM_QUERY) {
            // A custom query counts only when it is both set and confirmed; otherwise get()
            // produces no fingerprint at all.
            if (changeOptions.dataChangeCustomQuery != null && changeOptions.confirmedCustomQuery) {
                String formatedCustomQuery = buildCustomQuery(changeOptions.dataChangeCustomQuery, entity, changeOptions);
                return buildResult(entity.getOptions(), contextQueryContext, source, formatedCustomQuery);
            } else {
                return null;
            }
        }
        // Reached only when detection is on and the strategy is neither record count nor custom
        // query.
        throw new IllegalStateException(strings[3]);
    }

    private static SourceFingerprint buildResult(DatabaseSourceOptions options, ContextSupplier contextSupplier, QueryDataSource2 source, String recordCount) {
        SchemaFieldsQueryOutput schema = null;
        schema = source.getSchema();
        SourceFingerprint r = new SourceFingerprint();
        // Calculate digest
        Hasher hasher = new Hasher(false);
        // The order of writes fixes the digest: options first, then, for custom sources, the
        // evaluated SQL and the names of overridable parameters, then the schema, then the extra
        // value if present. Reordering them changes every fingerprint.
        hasher.clear();
        hasher.writeValue(options);
        if (DefinitionNames.instance.isCustomSource(options)) {
            String parsedCustomSql = null;
            try {
                parsedCustomSql = Evaluator.evaluate(options.customSQL, options.vendorConnectionOptions, contextSupplier);
            } catch (ContextException e) {
                // Evaluation failures surface as a MessageException carrying the detailed message.
                throw new MessageException(e.getDetailedMessage());
            }
            hasher.writeString(parsedCustomSql);
            // Only parameter names are hashed, not their values, and only for parameters that
            // allow variable override.
            contextSupplier.get().params.forEach(v -> {
                if (v.isAllowVariableOverride()) {
                    hasher.writeString(v.name);
                }
            });
        }
        hasher.writeValue(schema);
        if (recordCount != null) hasher.writeString(recordCount);

        r.dataGuid = hasher.toEncodedString();

        // Built from the same schema output that was hashed, so dataGuid and liveSchema describe
        // one read.
        r.liveSchema = SourceSchema.fromQuery(schema, true);
        return r;
    }


    private static final String[] strings;


    private static TableQueryOutput runQuery(Connection2 connection2, QueryNode queryNode) throws QueryException3 {
        // A QueryException3 from the task propagates to get(), which drives the single retry.
        return new MetadataFetchTask(strings[2], connection2, queryNode).execute(5000, null);
    }

    private static String buildCustomQuery(String customQuery, Block<DatabaseSourceOptions> entity, DbTableDataChangeDetectionOptions changeOptions) {
        // Whatever string this task yields is passed by get() to buildResult as the extra digest
        // input.
        return new ResultFormatTask(strings[4], entity, customQuery).execute(5000, (String) null);
    }

    /**
     * Each character is XORed with the key combined with a seven-step mask cycle, and the result
     * is interned; since index 0 is touched unconditionally, callers must pass a non-empty
     * segment.
     */
    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        int i = 0;
        // XOR with the key and a position-dependent mask; the first character is always processed
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 44;
                    break;
                case 4:
                    mask = 75;
                    break;
                case 5:
                    mask = 97;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
