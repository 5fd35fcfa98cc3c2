package com.quarelia;

import com.quarelia.queryapi.AggregateQuery;
import com.quarelia.queryapi.AppendOperation;
import com.quarelia.queryapi.BinaryQuery;
import com.quarelia.queryapi.DependencyRule;
import com.quarelia.queryapi.FieldMapping;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FormulaVariable;
import com.quarelia.queryapi.IndexedMultiInputOperation;
import com.quarelia.queryapi.IndexedSource;
import com.quarelia.queryapi.MappedQuery;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.QueryNodeMapper;
import com.quarelia.queryapi.Range;
import com.quarelia.queryapi.RangeOperation;
import com.quarelia.queryapi.RecordFilterQuery;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.SingleInputOperation;
import com.quarelia.queryapi.SortQuery;
import com.quarelia.queryapi.ValueType;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Translates a {@link DerivedNode} tree into the {@link QueryNode} tree that the
 * execution engine runs.
 *
 * <p>
 * Derived nodes describe the transformation pipeline of a derived table (input,
 * filter, aggregate, sort, limit, join, append, formulas). The compiler walks the
 * tree and emits the structurally equivalent query operation.
 *
 * <p>
 * Compilation is stateless apart from the arguments it receives
 */
public class QueryCompiler {

    /**
     * Decoded string table.
     */
    private static final String[] STRINGS;

    static {
        // Decodes the XOR-masked, length-prefixed string table
        String[] decoded = new String[21];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char entryLength = '\u00d0';
        int position = -1;
        int key = 48;
        boolean secondPart = false;
        if (encodedLength > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + entryLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += entryLength) < encodedLength) {
                entryLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = ""
                    .length();
            entryLength = '\u000e';
            position = -1;
            key = 80;
            secondPart = true;
        }
        STRINGS = decoded;
    }

    /**
     * Translates a derived node (and every node beneath it) into its physical query
     * representation.
     *
     * @param input
     *            the derived node to compile
     * @param sourceEntries
     *            the table-derived models the node may reference
     * @param inputInfo
     *            run information for the inputs
     * @param mapFilter
     *            maps a query-derived node to the engine filter it carries;
     *            {@code null} compiles an unfiltered query
     * @return the compiled query node
     * @throws AbstractStateException
     */
    public static QueryNode buildQuery(DerivedNode input, ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, Function<QueryDerivedNode, Filter2> mapFilter) throws AbstractStateException {
        if (input instanceof InputDerivedNode) {
            return buildInputQuery(sourceEntries, inputInfo, mapFilter, (InputDerivedNode) input);
        }
        if (input instanceof TableDerivedNode) {
            return buildRefQuery(sourceEntries, inputInfo, mapFilter, (TableDerivedNode) input);
        }
        if (input instanceof QueryDerivedNode) {
            return buildFilterQuery(sourceEntries, inputInfo, mapFilter, (QueryDerivedNode) input);
        }
        if (input instanceof AggregateDerivedNode) {
            return buildAggregateQuery(sourceEntries, inputInfo, mapFilter, (AggregateDerivedNode) input);
        }
        if (input instanceof SortDerivedNode) {
            return buildSortQuery(sourceEntries, inputInfo, mapFilter, (SortDerivedNode) input);
        }
        if (input instanceof LimitDerivedNode) {
            return buildLimitQuery(sourceEntries, inputInfo, mapFilter, (LimitDerivedNode) input);
        }
        if (input instanceof JoinDerivedNode) {
            return buildJoinQuery(sourceEntries, inputInfo, mapFilter, (JoinDerivedNode) input);
        }
        if (input instanceof AppendDerivedNode) {
            return buildUnionQuery(sourceEntries, inputInfo, mapFilter, (AppendDerivedNode) input);
        }
        if (input instanceof FormulasDerivedNode) {
            return buildProjectQuery(sourceEntries, inputInfo, mapFilter, (FormulasDerivedNode) input);
        }
        if (input instanceof OpaqueQueryNode) {
            return ((OpaqueQueryNode) input).query;
        }
        throw new IllegalStateException();
    }

    /**
     * Compiles an input derived node into a reference to the execution output of
     * the indexed input report, validating that the input is not halted upstream
     * and that a data guid is available.
     *
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @param mapFilter
     *            maps query-derived nodes to engine filters
     * @param input
     *            the input derived node to compile
     * @return the compiled indexed-source query node
     * @throws AbstractStateException
     */
    private static QueryNode buildInputQuery(ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, Function<QueryDerivedNode, Filter2> mapFilter, InputDerivedNode input) throws AbstractStateException {
        // Create input reference
        ReportInputMetadata in = findInputInfo(input.inputIndex, inputInfo);
        if (in == null) {
            throw new IndexedException(input.inputIndex, Messages.get(STRINGS[7]));
        }

        // Check if input is halted upstream
        if (in.isHaltedUpstream != null && in.isHaltedUpstream) {
            throw new IndexedException(input.inputIndex, Messages.get(STRINGS[10]));
        }

        // Require a data guid to query by
        String dataGuid = in.dataGuidForQuerying;
        if (dataGuid == null) {
            throw new IndexedException(input.inputIndex, Messages.get(STRINGS[18]));
        }

        // Build query
        IndexedSource source = new IndexedSource();
        source.index = input.inputIndex;
        source.expectedDataGuid = dataGuid;
        return source;
    }

    /**
     * Compiles a table reference into the compiled schema query of the referenced
     * table.
     *
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @param mapFilter
     *            maps query-derived nodes to engine filters
     * @param ref
     *            the reference-derived node to compile
     * @return the compiled query node of the referenced table
     * @throws AbstractStateException
     */
    private static QueryNode buildRefQuery(ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, Function<QueryDerivedNode, Filter2> mapFilter, TableDerivedNode ref) throws AbstractStateException {
        // Create query for referenced source
        TableData entry = findSourceEntry(ref.ref, sourceEntries);
        QueryNode query = buildSchemaQuery(ref.ref, sourceEntries, inputInfo, mapFilter);

        // Sanity check
        if (entry != null && entry.schema == null) {
            throw new QueryValidationException(Messages.get(STRINGS[11]));
        }

        return query;
    }

    /**
     * Compiles a derived filter into a query filter node applying the supplied
     * filter, when one is available.
     *
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @param mapFilter
     *            maps query-derived nodes to engine filters
     * @param filter
     *            the query-derived node to compile
     * @return the compiled filter query node
     * @throws AbstractStateException
     */
    private static QueryNode buildFilterQuery(ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, Function<QueryDerivedNode, Filter2> mapFilter, QueryDerivedNode filter) throws AbstractStateException {
        // Create filter for referenced source
        RecordFilterQuery query = new RecordFilterQuery();
        query.input = buildQuery(filter.input, sourceEntries, inputInfo, mapFilter);

        // Find source table by ref
        TableData refEntry = findSourceEntry(filter.input.ref, sourceEntries);
        if (refEntry == null) {
            throw new IllegalStateException();
        }

        // Build filter
        if (mapFilter == null) {
            query.filter = null;
        } else {
            query.filter = mapFilter.apply(filter);
        }

        return query;
    }

    /**
     * Compiles a derived aggregation into an aggregate query operation that groups
     * the input by the group-by fields and summarizes the measure fields.
     *
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @param mapFilter
     *            maps query-derived nodes to engine filters
     * @param aggregate
     *            the aggregate-derived node to compile
     * @return the compiled aggregate query node
     * @throws AbstractStateException
     */
    private static QueryNode buildAggregateQuery(ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, Function<QueryDerivedNode, Filter2> mapFilter, AggregateDerivedNode aggregate) throws AbstractStateException {
        // At least one measure or grouping is required
        if (aggregate.measures.isEmpty() && aggregate.groupings.isEmpty()) {
            throw new QueryValidationException(Messages.get(STRINGS[20]));
        }

        // Create aggregate query
        AggregateQuery query = new AggregateQuery();
        query.input = buildQuery(aggregate.input, sourceEntries, inputInfo, mapFilter);
        query.groupings = aggregate.groupings;
        query.measures = aggregate.measures;
        return query;
    }

    /**
     * Compiles a derived sort request into a sort query operation that orders the
     * input by the given sort fields.
     *
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @param mapFilter
     *            maps query-derived nodes to engine filters
     * @param sort
     *            the sort-derived node to compile
     * @return the compiled sort query node
     * @throws AbstractStateException
     */
    private static QueryNode buildSortQuery(ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, Function<QueryDerivedNode, Filter2> mapFilter, SortDerivedNode sort) throws AbstractStateException {
        // Create sort query
        SortQuery query = new SortQuery();
        query.input = buildQuery(sort.input, sourceEntries, inputInfo, mapFilter);
        query.sorts = sort.sorts;
        return query;
    }

    /**
     * Compiles a derived row cap into a range query operation that keeps only the
     * first records of the input.
     *
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @param mapFilter
     *            maps query-derived nodes to engine filters
     * @param limit
     *            the limit-derived node to compile
     * @return the compiled range query node
     * @throws AbstractStateException
     */
    private static QueryNode buildLimitQuery(ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, Function<QueryDerivedNode, Filter2> mapFilter, LimitDerivedNode limit) throws AbstractStateException {
        // Create range query
        RangeOperation query = new RangeOperation();
        query.input = buildQuery(limit.input, sourceEntries, inputInfo, mapFilter);
        query.range = new Range();
        query.range.start = 0L;
        query.range.length = limit.limit;
        return query;
    }

    /**
     * Compiles a derived join into a binary query operation that joins the left and
     * right inputs on the given criteria.
     *
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @param mapFilter
     *            maps query-derived nodes to engine filters
     * @param join
     *            the join-derived node to compile
     * @return the compiled binary query node
     * @throws AbstractStateException
     */
    private static QueryNode buildJoinQuery(ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, Function<QueryDerivedNode, Filter2> mapFilter, JoinDerivedNode join) throws AbstractStateException {
        // Create binary query
        BinaryQuery query = new BinaryQuery();
        query.left = buildQuery(join.left, sourceEntries, inputInfo, mapFilter);
        query.right = buildQuery(join.right, sourceEntries, inputInfo, mapFilter);
        query.criteria = join.criteria;
        query.leftMismatches = join.leftMismatches;
        query.matches = join.matches;
        query.rightMismatches = join.rightMismatches;
        return query;
    }

    /**
     * Compiles a derived append into a query operation that appends the input
     * queries, combining their outputs as a vertical union.
     *
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @param mapFilter
     *            maps query-derived nodes to engine filters
     * @param x
     *            the append-derived node to compile
     * @return the compiled append query node
     * @throws AbstractStateException
     */
    private static QueryNode buildUnionQuery(ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, Function<QueryDerivedNode, Filter2> mapFilter, AppendDerivedNode x) throws AbstractStateException {
        // Build append
        AppendOperation query = new AppendOperation();

        // Build inputs
        for (DerivedNode input : x.inputs) {
            query.inputs.add(buildQuery(input, sourceEntries, inputInfo, mapFilter));
        }

        return query;
    }

    /**
     * Compiles a derived formulas node into a mapped query operation that appends
     * the calculated fields to those inherited from the input.
     *
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @param mapFilter
     *            maps query-derived nodes to engine filters
     * @param formulas
     *            the formulas-derived node to compile
     * @return the compiled mapped query node
     * @throws AbstractStateException
     */
    private static QueryNode buildProjectQuery(ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, Function<QueryDerivedNode, Filter2> mapFilter, FormulasDerivedNode formulas) throws AbstractStateException {
        // Create query
        MappedQuery query = new MappedQuery();
        query.input = buildQuery(formulas.input, sourceEntries, inputInfo, mapFilter);

        // Append to output fields
        query._includeAllInputFields_append = true;
        query.includeAllInputFields = true;
        query.dependencyRules = DependencyRule.DEPEND_UPON_OUTPUT;

        // Add calculated fields
        formulas.fields.forEach(field -> {
            // Create field
            FieldMapping fld = new FieldMapping();
            fld.name = field.name;
            fld.expression = field.expression;
            query.mappings.add(fld);
        });

        return query;
    }

    /**
     * Checks that a data schema contains no range fields.
     *
     * @param schema
     *            the schema result returned for an entity
     * @throws AbstractStateException
     * 
     * @throws QueryValidationException
     *             if the schema contains one or more date or number range fields
     */
    public static void validateFieldRanges(SchemaFieldsQueryOutput schema) throws AbstractStateException {
        // Check if any result fields are actually ranges
        if (schema.fields.stream().anyMatch(fld -> fld.type == FieldType2.RANGE_DATE || fld.type == FieldType2.RANGE_NUMBER)) {
            throw new QueryValidationException(Messages.get(STRINGS[0]));
        }
    }

    /**
     * Returns the indexes of all report inputs that a derived table's source
     * transitively draws data from.
     */
    public static Set<Integer> findInputIndexes(DataTableRef ref, ArrayList<TableData> sourceEntries) {
        HashSet<Integer> indexes = new HashSet<>();
        collectInputIndexes(ref, sourceEntries, indexes);
        return indexes;
    }

    /**
     * Collects the indexes of every report input reachable from a table reference,
     * by walking the expression tree beneath it.
     */
    private static void collectInputIndexes(DataTableRef ref, ArrayList<TableData> sourceEntries, Set<Integer> indexes) {
        TableData entry = QueryCompiler.findSourceEntry(ref, sourceEntries);
        if (entry == null) {
            return;
        }
        if (sourceEntries == null) {
            throw new IllegalStateException();
        }
        ArrayList<TableData> siblings = new ArrayList<>(sourceEntries);
        siblings.remove(entry);
        collectNodeInputIndexes(entry.source, siblings, indexes);
    }

    /**
     * Collects the indexes of every report input reachable from a derived node by
     * recursing through the expression tree.
     */
    private static void collectNodeInputIndexes(DerivedNode node, ArrayList<TableData> sourceEntries, Set<Integer> indexes) {
        if (node == null) {
            return;
        }
        if (node instanceof TableDerivedNode) {
            collectInputIndexes(((TableDerivedNode) node).ref, sourceEntries, indexes);
            return;
        }
        if (node instanceof InputDerivedNode) {
            indexes.add(((InputDerivedNode) node).inputIndex);
            return;
        }
        if (node instanceof OpaqueQueryNode) {
            collectQueryInputIndexes(((OpaqueQueryNode) node).query, indexes);
            return;
        }
        for (DerivedNode child : childrenOf(node)) {
            collectNodeInputIndexes(child, sourceEntries, indexes);
        }
    }

    /**
     * Collects the indexes of every report input referenced by a compiled query
     * node, by recursing through the query tree.
     */
    private static void collectQueryInputIndexes(QueryNode query, Set<Integer> indexes) {
        if (query == null) {
            return;
        }
        if (query instanceof IndexedSource) {
            indexes.add(((IndexedSource) query).index);
            return;
        }
        if (query instanceof SingleInputOperation) {
            collectQueryInputIndexes(((SingleInputOperation) query).input, indexes);
            return;
        }
        if (query instanceof IndexedMultiInputOperation) {
            for (QueryNode child : ((IndexedMultiInputOperation) query).inputs) {
                collectQueryInputIndexes(child, indexes);
            }
            return;
        }
        if (query instanceof BinaryQuery) {
            collectQueryInputIndexes(((BinaryQuery) query).left, indexes);
            collectQueryInputIndexes(((BinaryQuery) query).right, indexes);
        }
    }

    /**
     * Builds the data guid that identifies the data an entity consumes, by
     * concatenating the sorted data guids of all its source inputs.
     *
     * @param ref
     *            the table reference identifying the entity's source
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @return the entity's data guid
     */
    public static String buildDataGuid(DataTableRef ref, ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo) {
        // Find inputs
        Set<Integer> inputIndexes = findInputIndexes(ref, sourceEntries);

        // Retrieve data guid for each input
        ArrayList<String> dataGuids = new ArrayList<>();
        for (Integer index : inputIndexes) {
            // Find input
            ReportInputMetadata in = QueryCompiler.findInputInfo(index, inputInfo);

            // Add guid
            if (in != null && in.dataGuidForQuerying != null) {
                dataGuids.add(in.dataGuidForQuerying);
            }
        }

        // Build guid
        Collections.sort(dataGuids);
        return dataGuids.stream().collect(Collectors.joining(""));
    }

    /**
     * Builds the health watermark of an entity, by collecting the de-duplicated
     * health watermarks of all its source inputs and returning them sorted and
     * joined by a separator. Returns {@code null} when none of the inputs has a
     * health watermark.
     *
     * @param ref
     *            the table reference identifying the entity's source
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @return the entity's health watermark, or {@code null} when there is none
     */
    public static String buildHealthWatermark(DataTableRef ref, ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo) {
        // Find inputs
        Set<Integer> inputIndexes = findInputIndexes(ref, sourceEntries);

        // Retrieve the health watermark of each input
        ArrayList<String> healthWatermarks = new ArrayList<>();
        for (Integer index : inputIndexes) {
            // Find input
            ReportInputMetadata in = QueryCompiler.findInputInfo(index, inputInfo);

            // Add health watermark, de-duplicated
            if (in != null && in.healthWatermark != null && !healthWatermarks.contains(in.healthWatermark)) {
                healthWatermarks.add(in.healthWatermark);
            }
        }

        if (healthWatermarks.isEmpty()) {
            return null;
        }

        // Build watermark
        Collections.sort(healthWatermarks);
        return healthWatermarks.stream().collect(Collectors.joining(STRINGS[2]));
    }

    /**
     * Appends custom {@link FormulaVariable} entries derived from the given device
     * variables to a list.
     *
     * @param availableVariables
     *            the device variables to map
     * @param vars
     *            the list that variables are appended to
     */
    public static void addDeviceVariables(DeviceVariables availableVariables, ArrayList<FormulaVariable> vars) {
        // Map devices to variables
        availableVariables.devices.forEach(v -> {
            if (v.ref.variable == null) {
                throw new IllegalStateException();
            }

            FormulaVariable var = new FormulaVariable();
            var.name = v.ref.variable;
            var.dataType = v.config.dataType;
            var.nullable = v.config.nullable;
            var.enableLiveQueryInjection = v.config.enableLiveQueryInjection;
            var.value = v.state != null ? v.state.value : v.defaultState.state.value;
            vars.add(var);
        });
    }

    /**
     * Compiles a source query (see {@link #buildSourceQuery}) and attaches the
     * system and custom variables to it using the query mapper.
     *
     * @param ref
     *            the table reference identifying the source to compile
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @param deviceVariables
     *            custom device variables
     * @param mapFilter
     *            maps query-derived nodes to engine filters
     * @return the compiled query with variables attached
     * @throws AbstractStateException
     */
    public static QueryNode buildQueryWithVariables(DataTableRef ref, ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, DeviceVariables deviceVariables, Function<QueryDerivedNode, Filter2> mapFilter) throws AbstractStateException {
        // Build source query
        QueryNode solutionQuery = buildSourceQuery(ref, sourceEntries, inputInfo, mapFilter, false);

        // Build variables
        ArrayList<FormulaVariable> v = buildVariables(deviceVariables, sourceEntries);

        // Attach variables to aggregate and mapped operations
        return QueryNodeMapper.newBuilder()
                .withResultHandler(q -> {
                    q.variables = v;
                    return q;
                })
                .withGroupingHandler(q -> {
                    q.variables = v;
                    return q;
                })
                .build()
                .transform(solutionQuery);
    }

    /**
     * Builds the custom formula variables that may be referenced when evaluating
     * expressions within this entity. This consists of the device variables, system
     * variables and any named groupings, measures or fields in the source (indirect
     * variables).
     *
     * @param deviceVariables
     *            custom device variables
     * @param sourceEntries
     *            all reffed derived tables
     * @return the assembled {@link FormulaVariable} list
     */
    public static ArrayList<FormulaVariable> buildVariables(DeviceVariables deviceVariables, ArrayList<TableData> sourceEntries) {
        // Create variable set
        ArrayList<FormulaVariable> result = new ArrayList<>(deviceVariables != null ? deviceVariables.devices.size() : 0);

        if (deviceVariables != null && deviceVariables.devices.size() > 0) {
            // Add device variables and remember their names
            addDeviceVariables(deviceVariables, result);
            TreeSet<String> existingVariables = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (FormulaVariable var : result) {
                existingVariables.add(var.name);
            }

            // Add system variables
            addVariableIfAbsent(result, existingVariables, STRINGS[6], ValueType.TEXT, STRINGS[15]);
            addVariableIfAbsent(result, existingVariables, STRINGS[5], ValueType.NUMBER, Double.valueOf(-1.0));
            addVariableIfAbsent(result, existingVariables, STRINGS[12], ValueType.TEXT, STRINGS[13]);

            // Add inherited formulas
            if (sourceEntries != null) {
                addNamedGroupingVariables(sourceEntries, result, existingVariables);
                addNamedMeasureVariables(sourceEntries, result, existingVariables);
                addNamedFieldVariables(sourceEntries, result, existingVariables);
            }
            return result;
        }

        // Add system variables
        TreeSet<String> existingVariables = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

        addVariableIfAbsent(result, existingVariables, STRINGS[9], ValueType.TEXT, STRINGS[13]);
        addVariableIfAbsent(result, existingVariables, STRINGS[8], ValueType.NUMBER, Double.valueOf(-1.0));
        addVariableIfAbsent(result, existingVariables, STRINGS[3], ValueType.TEXT, STRINGS[13]);

        // Add inherited formulas
        if (sourceEntries != null) {
            addNamedGroupingVariables(sourceEntries, result, existingVariables);
            addNamedMeasureVariables(sourceEntries, result, existingVariables);
            addNamedFieldVariables(sourceEntries, result, existingVariables);
        }

        return result;
    }

    /**
     * Adds a system variable to the variables list if it is not already declared.
     *
     * @param variables
     *            the variables list to append to
     * @param definedVariables
     *            the names of the variables already declared
     * @param variableName
     *            the name of the variable to add
     * @param valueType
     *            the value type of the variable
     * @param value
     *            the default value of the variable
     */
    private static void addVariableIfAbsent(ArrayList<FormulaVariable> variables, TreeSet<String> definedVariables, String variableName, ValueType valueType, Object value) {
        // If variable is already declared, don't add it
        if (definedVariables.contains(variableName)) {
            return;
        }

        // Add variable
        FormulaVariable var = new FormulaVariable();
        var.name = variableName;
        var.dataType = valueType;
        var.nullable = false;
        var.enableLiveQueryInjection = false;
        var.value = value;
        variables.add(var);
        definedVariables.add(variableName);
    }

    /**
     * Adds inherited variables for all named groupings in the solution and its
     * sources.
     *
     * @param sourceEntries
     *            the table-derived models
     * @param variables
     *            the variables list to append to
     * @param definedVariables
     *            the names of the variables already declared
     */
    private static void addNamedGroupingVariables(ArrayList<TableData> sourceEntries, ArrayList<FormulaVariable> variables, TreeSet<String> definedVariables) {
        // Check every entity in solution
        for (TableData entry : sourceEntries) {
            if (entry.namedGroupings != null) {
                for (NamedGrouping grouping : entry.namedGroupings) {
                    // Add prefixed variable for the grouping
                    addVariableIfAbsent(variables, definedVariables, STRINGS[4] + grouping.name, ValueType.TEXT, STRINGS[13]);
                }
            }
        }
    }

    /**
     * Adds inherited variables for all named measures in the solution and its
     * sources.
     *
     * @param sourceEntries
     *            the table-derived models
     * @param variables
     *            the variables list to append to
     * @param definedVariables
     *            the names of the variables already declared
     */
    private static void addNamedMeasureVariables(ArrayList<TableData> sourceEntries, ArrayList<FormulaVariable> variables, TreeSet<String> definedVariables) {
        // Check every entity in solution
        for (TableData entry : sourceEntries) {
            if (entry.namedMeasures != null) {
                for (NamedMeasure measure : entry.namedMeasures) {
                    // Add prefixed variable for the measure
                    addVariableIfAbsent(variables, definedVariables, STRINGS[17] + measure.name, ValueType.TEXT, STRINGS[13]);
                }
            }
        }
    }

    /**
     * Adds inherited variables for all named fields in the solution and its
     * sources.
     *
     * @param sourceEntries
     *            the table-derived models
     * @param variables
     *            the variables list to append to
     * @param definedVariables
     *            the names of the variables already declared
     */
    private static void addNamedFieldVariables(ArrayList<TableData> sourceEntries, ArrayList<FormulaVariable> variables, TreeSet<String> definedVariables) {
        // Check every entity in solution
        for (TableData entry : sourceEntries) {
            if (entry.namedFields != null) {
                for (NamedFieldData selection : entry.namedFields) {
                    // Add prefixed variable for the field selection
                    addVariableIfAbsent(variables, definedVariables, STRINGS[19] + selection.name, ValueType.TEXT, STRINGS[13]);
                }
            }
        }
    }

    /**
     * Compiles a derived table to a query on which the entity's field
     * configuration (custom value order and formatting) is applied. The entity's
     * schema must exist.
     *
     * @param ref
     *            the table reference identifying the entity to compile
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @param mapFilter
     *            maps query-derived nodes to engine filters
     * @return the compiled query with schema field mappings applied
     * @throws AbstractStateException
     */
    public static QueryNode buildSchemaQuery(DataTableRef ref, ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, Function<QueryDerivedNode, Filter2> mapFilter) throws AbstractStateException {
        // Retrieve entity
        TableData entry = QueryCompiler.requireSourceEntry(ref, sourceEntries);

        // Compile the entity
        QueryNode query = buildSourceQuery(ref, sourceEntries, inputInfo, mapFilter, true);

        // Source schema fields
        if (entry.schema == null) {
            throw new QueryValidationException(Messages.get(STRINGS[16]));
        }
        ArrayList<String> inputFields = new ArrayList<>();
        entry.schema.fields.forEach(field -> inputFields.add(field.name));

        // Apply field configs to query
        return applyFieldConfigs(inputFields, entry.fieldsConfig, query);
    }

    /**
     * Applies each input field's field configuration on top of a query, so it
     * carries any custom value order and formatting. A query is only rewritten when
     * some field has a value order or formatting configured; otherwise it is
     * returned unchanged.
     *
     * @param inputFields
     *            the entity's input fields, in stable order
     * @param fieldsConfig
     *            the per-field configuration of the entity
     * @param query
     *            the compiled query
     * @return the query with field mappings applied, or the input query unchanged
     */
    public static QueryNode applyFieldConfigs(List<String> inputFields, FieldsConfig fieldsConfig, QueryNode query) {
        // Create wrapper
        MappedQuery x = new MappedQuery();
        x.input = query;

        // Index field options for lookup by name
        Map<String, FieldOptions> allFieldOptions = indexFieldsByName(fieldsConfig);

        // Create optional mappings in that wrapper that preserve all input fields
        // but apply field customizations
        boolean haveFieldMapping = false;
        for (String fieldName : inputFields) {
            // Create mapping
            FieldMapping fld = new FieldMapping();
            fld.inputField = fieldName;

            // Find field customizations
            FieldOptions options = allFieldOptions.get(fieldName);
            if (options != null) {
                // Custom value order
                if (options.valueOrder != null) {
                    haveFieldMapping = true;
                    ArrayList<Object> orderedValues = options.valueOrder;
                    if (orderedValues != null && orderedValues.size() > 0) {
                        fld.customOrder = orderedValues;
                    }
                }

                // Formatting
                if (options.formatting != null) {
                    haveFieldMapping = true;
                    fld.formatting = ValueUtils.copyBean(options.formatting);
                }
            }

            // Add field mapping
            x.mappings.add(fld);
        }

        // Return new query only if we have a field mapping
        return haveFieldMapping ? x : query;
    }

    /**
     * Compiles the source of a referenced table, optionally requiring that the
     * referenced table has a schema.
     *
     * @param ref
     *            the table reference identifying the entity to compile
     * @param sourceEntries
     *            the table-derived models
     * @param inputInfo
     *            run information for the inputs
     * @param mapFilter
     *            maps query-derived nodes to engine filters
     * @param ensureNotEntity
     *            if true, reject references to tables that have no schema
     * @return the compiled query node of the referenced table
     * @throws AbstractStateException
     */
    private static QueryNode buildSourceQuery(DataTableRef ref, ArrayList<TableData> sourceEntries, ArrayList<ReportInputMetadata> inputInfo, Function<QueryDerivedNode, Filter2> mapFilter, boolean ensureNotEntity) throws AbstractStateException {
        // Retrieve entity
        TableData entry = QueryCompiler.requireSourceEntry(ref, sourceEntries);

        // Siblings
        if (sourceEntries == null) {
            throw new IllegalStateException();
        }
        ArrayList<TableData> siblings = new ArrayList<>(sourceEntries);
        siblings.remove(entry);

        // Create query
        QueryNode query = buildQuery(entry.source, siblings, inputInfo, mapFilter);

        // Require a schema when asked to
        if (ensureNotEntity && entry.schema == null) {
            throw new QueryValidationException(Messages.get(STRINGS[14]));
        }

        return query;
    }

    /**
     * Finds the table-derived model referenced by a table reference, throwing a
     * {@link QueryValidationException} when no such model exists.
     *
     * @param ref
     *            the table reference identifying the entity
     * @param sourceEntries
     *            the table-derived models
     * @return the table-derived model
     * @throws AbstractStateException
     */
    private static TableData requireSourceEntry(DataTableRef ref, ArrayList<TableData> sourceEntries) throws AbstractStateException {
        // Retrieve entity
        TableData entry = QueryCompiler.findSourceEntry(ref, sourceEntries);
        if (entry == null) {
            throw new QueryValidationException(Messages.get(STRINGS[1]));
        }
        return entry;
    }

    /**
     * Returns the table-derived model whose reference equals the given one, or
     * null when there is none.
     */
    static TableData findSourceEntry(DataTableRef ref, List<TableData> sourceEntries) {
        return sourceEntries.stream().filter(entry -> ValueUtils.areEqual(entry.ref, ref)).findFirst().orElse(null);
    }

    /**
     * Returns the run information of the input with the given index, or null when
     * there is none.
     */
    static ReportInputMetadata findInputInfo(int inputIndex, List<ReportInputMetadata> inputInfo) {
        return inputInfo.stream().filter(in -> in.inputIndex == inputIndex).findFirst().orElse(null);
    }

    /**
     * Builds a map of a field options list keyed by the input field name.
     */
    private static Map<String, FieldOptions> indexFieldsByName(FieldsConfig fieldOptions) {
        Map<String, FieldOptions> optionIndex = new HashMap<>();
        fieldOptions.fields.stream().forEach(fieldOption -> optionIndex.put(fieldOption.fieldName, fieldOption));
        return optionIndex;
    }

    /**
     * Returns the immediate derived-node children of a derived node.
     */
    public static List<DerivedNode> childrenOf(DerivedNode node) {
        if (node instanceof AggregateDerivedNode) {
            return Arrays.asList(new DerivedNode[]{((AggregateDerivedNode) node).input});
        }
        if (node instanceof SortDerivedNode) {
            return Arrays.asList(new DerivedNode[]{((SortDerivedNode) node).input});
        }
        if (node instanceof LimitDerivedNode) {
            return Arrays.asList(new DerivedNode[]{((LimitDerivedNode) node).input});
        }
        if (node instanceof FormulasDerivedNode) {
            return Arrays.asList(new DerivedNode[]{((FormulasDerivedNode) node).input});
        }
        if (node instanceof InputDerivedNode) {
            return Collections.emptyList();
        }
        if (node instanceof JoinDerivedNode) {
            return Arrays.asList(new DerivedNode[]{((JoinDerivedNode) node).left, ((JoinDerivedNode) node).right});
        }
        if (node instanceof AppendDerivedNode) {
            return new ArrayList<>(((AppendDerivedNode) node).inputs);
        }
        if (node instanceof QueryDerivedNode) {
            return Arrays.asList(new DerivedNode[]{((QueryDerivedNode) node).input});
        }
        if (node instanceof TableDerivedNode) {
            return Collections.emptyList();
        }
        if (node instanceof OpaqueQueryNode) {
            return Collections.emptyList();
        }
        throw new IllegalStateException();
    }

    /**
     * Returns the nearest {@link OpaqueQueryNode} at or below a derived node, or
     * null when the subtree contains none.
     */
    public static OpaqueQueryNode findOpaqueQuery(DerivedNode node) {
        if (node == null) {
            return null;
        }

        if (node instanceof OpaqueQueryNode) {
            return (OpaqueQueryNode) node;
        }

        for (DerivedNode child : childrenOf(node)) {
            OpaqueQueryNode opaque = findOpaqueQuery(child);
            if (opaque != null) {
                return opaque;
            }
        }

        return null;
    }
}
