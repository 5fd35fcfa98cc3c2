/*
 * Runs a grid query against a connection. The constructor works on a copy of the input: it
 * simplifies the query tree, gives every axis grouping a unique name and every sequence grouping a
 * unique id, and then builds a sort order, a validation check and an AxisResult for each axis,
 * followed by one CellsQuery. execute() then follows the request type: it counts rows per axis, or
 * fills cells and header rows, or does both. In the header pass it maps the unique names in
 * originalNames back to the names the request gave. One QueryRunner, the result object and the
 * axisResults list are shared by SortedQueryBuilder, every AxisResult and CellsQuery, so the
 * constructor must finish before execute is called.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.Messages;
import com.quarelia.util.UniqueNames;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class QueryExecutor {
    final boolean isDirty;
    final GridQueryInput query;
    final GridQueryOutput result;
    public final ArrayList<AxisResult> axisResults;
    final CellsQuery output;
    /**
     * Maps each unique grouping name assigned by sanitizeNames back to the name given in the
     * request; applyHeaderNames reads it to restore header field names.
     */
    private final Map<String, String> originalNames;
    /**
     * Filled once by the static initializer; the code reads it only by index to build exception
     * text.
     */
    private static final String[] MESSAGES;

    QueryExecutor(Connection2 connection, GridQueryInput input, Long timeout, Diagnostics diag, boolean isDirty, TraceNode trace) throws ValidatingRestException {
        this.originalNames = new HashMap();
        this.isDirty = isDirty;
        // All later renaming and simplification reassign fields of this.query, not the field of
        // input.
        this.query = (GridQueryInput)input.copy();
        assert this.query.requestType != null;
        this.query.input = TreeSimplifier.simplify(this.query.input);
        // Renaming must happen before sort orders and axis results are built, because those read
        // the grouping names and ids from this.query.
        sanitizeNames(this.query, this.originalNames);
        int numAxes = this.query.axes.size();
        this.result = new GridQueryOutput();
        this.result.axes = new ArrayList(numAxes);
        // A single runner is shared by every axis and by the cells query.
        QueryRunner context = new QueryRunner(this.query.input, this.query.variables, diag, connection, timeout, trace);
        this.axisResults = new ArrayList(numAxes);
        // The builder receives result and axisResults while they are still filling: at call i,
        // result.axes holds entries for axes 0..i and axisResults holds entries for axes 0..i-1.
        SortedQueryBuilder sorts = new SortedQueryBuilder(context, this.query, this.result, this.axisResults, isDirty);

        for(int i = 0; i < numAxes; ++i) {
            GridAxisOutput axisOutput = new GridAxisOutput();
            this.result.axes.add(axisOutput);
            QueryInput sort = sorts.buildSortOrder(i);
            this.resolveAxis(context, sort, i);
            this.axisResults.add(new AxisResult(context, i, this.query.axes.get(i), sort, axisOutput, isDirty));
        }

        this.output = new CellsQuery(context, this.query, this.result, this.axisResults, isDirty);
    }

    /**
     * Acts only when the sort reads from a contextual source table. It first looks in the sort's
     * own groupings for a sequence-of-measures grouping whose id equals the source's sequenceId,
     * requires measure values for it, and stops there. If none is found, the matching grouping on
     * query axis i must exist and its measures must share one result type; otherwise
     * IllegalStateException is thrown.
     */
    private void resolveAxis(QueryContext4 table, QueryInput sort, int i) throws ValidatingRestException {
        if (sort.sourceTable != null && sort.sourceTable.isContextual()) {
            if (sort.groupings != null) {
                Iterator groupIterator = sort.groupings.iterator();

                while(groupIterator.hasNext()) {
                    Grouping group = (Grouping)groupIterator.next();
                    if (group.isSequenceOfMeasures()) {
                        Object id = group.id;
                        if (ValueUtils.equalObjects(id, sort.sourceTable.sequenceId)) {
                            // measureValues is keyed by the grouping object itself, not by its id.
                            Object values = sort.measureValues.get(group);
                            if (values == null) {
                                throw new ValidatingRestException(MESSAGES[6]);
                            }

                            return;
                        }
                    }
                }
            }

            // Fallback used when the sort's groupings hold no matching sequence: the query's own
            // axis definition is searched instead.
            for (Grouping group : this.query.axes.get(i).groupings) {
                if (group.isSequenceOfMeasures() && ValueUtils.equalObjects(group.id, sort.sourceTable.sequenceId)) {
                    this.checkSortTypes(table, (List)group.sequence, group.id);
                    return;
                }
            }

            throw new IllegalStateException(MESSAGES[4] + sort.sourceTable.sequenceId + MESSAGES[5]);
        }

    }

    /**
     * Resolves each measure's result type from the type of its input field, found by name among
     * the plan's fields, together with its function. The first resolved type becomes the reference
     * type, and any later type that differs raises CANNOT_SORT_BY_MIXED_DATA_TYPES with the id and
     * both types in the message. An empty list passes, and a measure with no input field passes a
     * null input type.
     */
    void checkSortTypes(QueryContext4 base, List<QueryMeasure> measures, Object id) throws ValidatingRestException {
        SchemaFieldsQueryOutput table = base.getPlan();
        FieldList sourceContext = table.toQuery();
        FieldType2 type = null;
        Iterator measureIterator = measures.iterator();

        while(measureIterator.hasNext()) {
            QueryMeasure measure = (QueryMeasure)measureIterator.next();
            FieldType2 inputType = null;
            if (measure.inputField != null) {
                // Linear search by exact name; any match is accepted if names repeat.
                Optional field = table.fields.stream().filter((x) -> {
                    return Objects.equals(x.name, measure.inputField);
                }).findAny();
                if (!field.isPresent()) {
                    throw new ValidatingRestException(MESSAGES[3] + measure.inputField + MESSAGES[2]);
                }

                inputType = ((SchemaField)field.get()).type;
            }

            FieldType2 resultType = measure.function.resolveType(inputType, new ResultBundle(measure, this.query.variables, sourceContext));
            // A null result only stays the reference until a later non-null type replaces it. So
            // types [null, X] pass, while [X, null] fail because X differs from null.
            if (type == null) {
                type = resultType;
            }

            if (!Objects.equals(type, resultType)) {
                throw new QueryApiError(MESSAGES[0] + id + MESSAGES[8] + type + MESSAGES[1] + resultType, ErrorCode.CANNOT_SORT_BY_MIXED_DATA_TYPES, Messages.get(MESSAGES[7]));
            }
        }

    }

    /**
     * Works in two passes over every axis. The first pass gives every grouping a unique name and
     * records it in originalNames. The second gives each SEQUENCE grouping a unique id and
     * rewrites every reference to the old id: contextual groupings on the same axis, aggregate
     * nodes in all cell queries, and sort references on the same axis.
     */
    static void sanitizeNames(GridQueryInput input, Map<String, String> originalNames) throws ValidatingRestException {
        Iterator axisIterator = input.axes.iterator();

        while(axisIterator.hasNext()) {
            Axis axis = (Axis)axisIterator.next();
            Iterator groupingIterator = axis.groupings.iterator();

            while(groupingIterator.hasNext()) {
                AxisGrouping grouping = (AxisGrouping)groupingIterator.next();
                String name = grouping.name;
                // The key set grows with each put, so two groupings both named "Region" get
                // different unique names that both map back to "Region"; "" + name turns a null
                // name into "null".
                String uniqueName = UniqueNames.generate("" + name, originalNames.keySet());
                originalNames.put(uniqueName, name);
                grouping.name = uniqueName;
            }
        }

        // Ids are made unique against their own set, separately from the grouping names.
        HashSet usedIds = new HashSet();
        Iterator sequenceAxisIterator = input.axes.iterator();

        while(sequenceAxisIterator.hasNext()) {
            Axis axis = (Axis)sequenceAxisIterator.next();
            Iterator groupingIterator = axis.groupings.iterator();

            while(groupingIterator.hasNext()) {
                AxisGrouping grouping = (AxisGrouping)groupingIterator.next();
                if (grouping.type == GroupingType.SEQUENCE) {
                    // The old id is kept so that references still holding it can be matched; the
                    // grouping's own id is replaced only at the end of this iteration.
                    Object oldId = grouping.id;
                    String newId = UniqueNames.generate("" + oldId, usedIds);
                    usedIds.add(newId);
                    Iterator otherIterator;
                    // Only groupings on this same axis are searched for contextual references to a
                    // sequence of groupings.
                    if (grouping.isSequenceOfGroupings()) {
                        otherIterator = axis.groupings.iterator();

                        while(otherIterator.hasNext()) {
                            AxisGrouping other = (AxisGrouping)otherIterator.next();
                            if (other.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE && ValueUtils.equalObjects(other.sequenceId, oldId)) {
                                other.sequenceId = newId;
                            }
                        }
                    }

                    // Cell queries may refer to any sequence, so every node of every cell query
                    // tree is visited for each renamed sequence.
                    input.cellQueries.values().forEach((queryNode) -> {
                        queryNode.walk((node) -> {
                            if (node instanceof AggregateQuery) {
                                AggregateQuery aggregateQueryNode = (AggregateQuery)node;
                                if (grouping.isSequenceOfGroupings()) {
                                    aggregateQueryNode.groupings.forEach((g) -> {
                                        if (g.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE && ValueUtils.equalObjects(g.sequenceId, oldId)) {
                                            g.sequenceId = newId;
                                        }

                                    });
                                }

                                if (grouping.isSequenceOfMeasures()) {
                                    aggregateQueryNode.measures.forEach((m) -> {
                                        if (m.isContextual() && ValueUtils.equalObjects(m.sequenceId, oldId)) {
                                            m.sequenceId = newId;
                                        }

                                    });
                                }
                            }

                            return true;
                        });
                    });
                    // For a sequence of measures, sort specs on the same axis that point at the
                    // old id are redirected as well.
                    if (grouping.isSequenceOfMeasures()) {
                        otherIterator = axis.groupings.iterator();

                        while(otherIterator.hasNext()) {
                            AxisGrouping other = (AxisGrouping)otherIterator.next();
                            if (other.sort != null && ValueUtils.equalObjects(other.sort.sequenceId, oldId)) {
                                other.sort.sequenceId = newId;
                            }
                        }
                    }

                    grouping.id = newId;
                }
            }
        }

        input.setStrictMode(false);
    }

    /**
     * SIZE only counts rows and DATA only fills data; COMBINED does both, sizes first. Any other
     * request type does nothing.
     */
    public void execute() throws RestApiException, QueryException {
        RequestType type = this.query.requestType;
        if (type == RequestType.SIZE || type == RequestType.COMBINED) {
            this.updateSizes();
        }

        if (type == RequestType.DATA || type == RequestType.COMBINED) {
            this.applyHeaderNames();
        }

    }

    /**
     * Stores each axis's row count on its output object and runs no header or cell queries.
     */
    private void updateSizes() throws RestApiException, QueryException {
        Iterator resultIterator = this.axisResults.iterator();

        while(resultIterator.hasNext()) {
            AxisResult axisResult = (AxisResult)resultIterator.next();
            axisResult.source.size = axisResult.evaluator.countRows();
        }

    }

    /**
     * Cells are populated first, then each axis's header query runs and its header field names are
     * turned back into the names from the request. The cells are initialised after that, and the
     * cell queries run last, only when every axis has headers and at least one cell query exists.
     */
    void applyHeaderNames() throws RestApiException, QueryException {
        this.output.cellExecutor.populateCells();

        Iterator resultIterator;
        SchemaField field;
        for(resultIterator = this.axisResults.iterator(); resultIterator.hasNext(); ) {
            AxisResult headerQueryResult = (AxisResult)resultIterator.next();
            headerQueryResult.execute();
            if (headerQueryResult.source.headersSchema != null) {
                Iterator fieldIterator = headerQueryResult.source.headersSchema.iterator();

                while(fieldIterator.hasNext()) {
                    field = (SchemaField)fieldIterator.next();
                    // A header field whose name is not a key of originalNames ends the call with
                    // IllegalStateException.
                    field.name = this.originalNames.get(field.name);
                    if (field.name == null) {
                        throw new IllegalStateException();
                    }
                }
            }
        }

        this.output.axisQueries.initCells();
        // If any single axis has no headers, the grid has no cells, so the cell queries are
        // skipped.
        if (!this.hasEmptyHeaders()) {
            if (!this.query.cellQueries.isEmpty()) {
                this.executeOutput();
            }

        }
    }

    /**
     * True when any axis output has an empty header list; false when there are no axes.
     */
    private boolean hasEmptyHeaders() {
        return this.result.axes.stream().anyMatch((r) -> {
            return r.headers.isEmpty();
        });
    }

    private void executeOutput() throws RestApiException, QueryException {
        this.output.runQueries();
    }

    static {
        // Decodes the message table: length-prefixed chunks, each character masked with a part key and a 7-step cycle
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '"';
        int key = 65;
        boolean lastPart = false;
        int pos = -1;
        // Reads fixed-length chunks. The length of each next chunk is taken from the character
        // that follows the current one, hence the extra pos++ at the start of each loop.
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 115;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                // Each character is XORed with the part key combined with one of seven masks,
                // chosen by the character's position modulo 7.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // After the first packed string is used up, the second is read with its own key and
            // first chunk length; lastPart makes the loop stop after that string.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001f';
            key = 36;
            pos = -1;
            lastPart = true;
        }
        // Slots are filled in the order the chunks are read; the rest of the class uses those
        // positions as fixed message indexes.
        MESSAGES = decoded;
    }
}
