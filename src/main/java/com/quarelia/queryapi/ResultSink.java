package com.quarelia.queryapi;

import com.google.common.collect.BiMap;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.TaggedException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.DebugSettings;
import com.quarelia.util.ErrorInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ResultSink extends NodeListBase {

    public static boolean enabled = false;

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[15];
        int count = decode("", '$', 40, decoded, 0);
        decode("", '\u0004', 36, decoded, count);
        STRINGS = decoded;
    }

    private final CellsQuery owner;

    private Map<Grouping, Set<Object>> groupingCache;

    public ResultSink(CellsQuery owner) {
        super(owner);
        this.owner = owner;
    }

    // Segments after the first are each preceded by a char holding their length
    private static int decode(String data, int firstLength, int key, String[] target, int count) {
        int length = data.length();
        int segmentLength = firstLength;
        int pos = 0;
        if (data.isEmpty()) return count;
        while (true) {
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 69;
                        break;
                    case 5:
                        mask = 54;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            target[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= length)
                return count;
            segmentLength = data.charAt(pos);
            pos++;
        }
    }

    public void populateCells() throws RestApiException, QueryException {

        Set<Set<Grouping>> groupingsList = owner.resultQueries.getFieldCombinations().keySet().stream()
                .map(v -> v.keySet())
                .collect(Collectors.toSet());
        for (Set<Grouping> grouping : groupingsList) {
            populateCellsFor(grouping);
        }

        boolean addDummyColumns = spec.axes.stream().allMatch(a -> a.groupings.isEmpty());
        if (addDummyColumns) {
            ArrayList<Integer> dummyValues = new ArrayList<>(axisCount);
            for (int i = 0; i < axisCount; i++)
                dummyValues.add(0);
            owner.axisQueries.cellFor(dummyValues);
        }
    }

    private Filter2 buildFilter(Set<Grouping> ownKeys) {
        if (!hasRanges)
            return null;
        Map<Grouping, Set<Object>> combinedFieldValues = getGroupingCache();
        Map<Grouping, Set<Object>> otherFieldValues = new HashMap<>(combinedFieldValues);
        Set<Grouping> keySet = otherFieldValues.keySet();
        keySet.removeIf(grouping -> !ownKeys.contains(grouping));
        return FilterBuilder.buildFilter(otherFieldValues);
    }

    private Map<Grouping, Set<Object>> getGroupingCache() {
        if (groupingCache == null)
            groupingCache = buildGroupingCache();
        return groupingCache;
    }

    private Map<Grouping, Set<Object>> buildGroupingCache() {
        return groupValuesByKey(engine.getPlan(), owner.resultQueries.getFieldCombinations());
    }

    static Map<Grouping, Set<Object>> groupValuesByKey(SchemaFieldsQueryOutput schema, BiMap<Map<Grouping, Object>, List<Integer>> map) {
        Map<Grouping, Set<Object>> fieldValues = new HashMap<>();

        for (Map<Grouping, Object> key : map.keySet()) {
            Map<Grouping, Object> resolvedKey = FilterBuilder.resolveContextValues(schema, key);
            for (Map.Entry<Grouping, Object> item : resolvedKey.entrySet()) {
                Grouping field = item.getKey();
                if (field.type == GroupingType.SEQUENCE)
                    continue;

                Object value = item.getValue();
                Set<Object> fieldSet = fieldValues.get(field);
                if (null == fieldSet) {
                    fieldSet = new HashSet<>();
                    fieldValues.put(field, fieldSet);
                }
                fieldSet.add(value);
            }
        }

        return fieldValues;
    }

    private void populateCellsFor(Set<Grouping> groupings) throws RestApiException, QueryException {
        ArrayList<RowHandler> rowHandlers = new ArrayList<>();

        AggregateQuery sourceQuery = buildQuery(groupings);
        RowValueResolver resolver = GridQueryBuilder.create(spec, sourceQuery, engine::escapeName);

        ArrayList<ArrayList<Object>> rows;
        if (resolver.isSimple())
            rows = new ArrayList<>();
        else try {
            rows = engine.createNode(resolver.query, STRINGS[2] + groupings, null).getRows();
        } catch (QueryException ex) {
            if (ex.getErrorCode() == ErrorCode2.MALFORMED_REQUEST || ex.getErrorCode() == ErrorCode2.INVALID_REQUEST) {
                new ErrorReporter2(STRINGS[6], ex)
                        .withDetail(JsonBinder.plainInstance.toPrettyJson(resolver.query))
                        .report();
                throw QueryException.ofCauseKeyed(ex, null, STRINGS[12] + ex);
            } else {
                throw ex;
            }
        } catch (Throwable t) {
            if (ErrorInfo.isReportable(t)) {
                if (DebugSettings.isDebugMode())
                    throw new TaggedException(STRINGS[11], t);
                else new ErrorReporter2(STRINGS[0], t)
                        .withDetail(JsonBinder.plainInstance.toPrettyJson(resolver.query))
                        .report();
                throw QueryException.ofCauseKeyed(t, null, STRINGS[7] + t);
            } else {
                throw t;
            }
        }

        if (rows.isEmpty() && groupings.isEmpty() && !resolver.hasMappedIndices()) {
            rows = new ArrayList<>();
            rows.add(new ArrayList<>()); // value list
            rows.get(0).add(null); // stamp of no value
        }

        if (rows.isEmpty())
            return;

        if (resolver.sequenceCount() == 0) {
            assert rows.size() == 1;
            ArrayList<Object> valueList = rows.get(0);
            populateCellsForGroupings(Collections.emptyMap(), valueList, resolver, rowHandlers);
        } else {
            for (ArrayList<Object> valueList : rows) {
                populateCellsForGroupings(resolver.toValueMap(valueList), valueList, resolver, rowHandlers);
            }
        }

        BatchQueryInput batchInput = new BatchQueryInput();
        for (int i = 0; i < rowHandlers.size(); i++) {
            QueryNode node = rowHandlers.get(i).source;
            batchInput.batchInput.put("" + i, node);
        }
        batchInput.comment = STRINGS[4];
        BatchQueryOutput batchOutput = engine.resolve(batchInput, STRINGS[10]);
        for (int i = 0; i < rowHandlers.size(); i++) {
            rowHandlers.get(i).process(((TableQueryOutput) batchOutput.batchOutput.get("" + i)).getRows());
        }
    }

    private AggregateQuery buildQuery(Set<Grouping> groupings) {

        ArrayList<Grouping> sortedGroupings = new ArrayList<>(groupings);
        Collections.sort(sortedGroupings);
        AggregateQuery groupedQuery = FilterBuilder.buildQuery(engine, sortedGroupings);
        Filter2 filter = buildFilter(groupings);
        if (null != filter)
            groupedQuery.input = applyFilter(groupedQuery.input, filter);

        return groupedQuery;
    }

    private void populateCellsForGroupings(
            Map<Grouping, Object> sequenceValues,
            List<Object> rowValues,
            RowValueResolver resolver,
            ArrayList<RowHandler> rowHandlers) throws RestApiException, QueryException {

        BiMap<Map<Grouping, Object>, List<Integer>> combinedQueryResult = owner.resultQueries.getFieldCombinations();
        List<Integer> list = combinedQueryResult.get(sequenceValues);
        if (null == list)
            return;
        HashMap<String, Object> indexMap = owner.axisQueries.cellFor(list);

        QueryNode sharedSQ;
        Map<Object, SingleSchemaBean> mappedGroupings;
        boolean needsFilter = resolver.hasUnresolvedQuery();

        if (needsFilter) {
            sharedSQ = buildInputWithFilter(sequenceValues);
            mappedGroupings = buildSequenceMappings(sequenceValues);
        } else {
            sharedSQ = null;
            mappedGroupings = Collections.emptyMap();
        }

        for (String key : spec.cellQueries.keySet()) {
            QueryNode originalNode = spec.cellQueries.get(key);
            if (!resolver.hasMissingIndex(key)) {
                // build a cube index on the fly
                ArrayList<ArrayList<Object>> valuesOnTheFly
                        = new ArrayList<ArrayList<Object>>();
                valuesOnTheFly.add(resolver.resolveValues(key, rowValues));
                putUnique(indexMap, key,  valuesOnTheFly);
                continue;
            }

            QueryNode copySQ = originalNode.copyNode();
            copySQ = applyContextualMappings(copySQ, mappedGroupings);
            if (copySQ == null)
                continue;

            QueryNode newSQ = chooseInput(copySQ, sharedSQ);
            rowHandlers.add(new ResultSinkQuery(this, newSQ, indexMap, key));
        }
    }

    final void putUnique(HashMap<String, Object> indexMap, String key, ArrayList<ArrayList<Object>> existingKey) {
        Object added = indexMap.put(key, existingKey);
        if (null != added) {
            System.err.println(STRINGS[13] + key + STRINGS[1] + added + STRINGS[8] + existingKey);
            throw new IllegalStateException();
        }
    }

    static Map<Object, SingleSchemaBean> buildSequenceMappings(Map<Grouping, Object> sequenceValues) {
        Map<Object, SingleSchemaBean> mappedGroupings = new HashMap<>();
        Iterator<Grouping> iterator = sequenceValues.keySet().iterator();
        while (iterator.hasNext()) {
            Grouping grouping = iterator.next();
            if (grouping.isSequenceOfGroupings()) {
                Grouping item = FilterBuilder.findItemByName(grouping, sequenceValues.get(grouping));
                mappedGroupings.put(grouping.id, item);
            } else if (grouping.isSequenceOfMeasures()) {
                QueryMeasure item = FilterBuilder.findValueByName(grouping, sequenceValues.get(grouping));
                mappedGroupings.put(grouping.id, item);
            }
        }
        return mappedGroupings;
    }

    static QueryNode applyContextualMappings(QueryNode query, Map<Object, SingleSchemaBean> mappedGroupings) {
        return QueryNodeMapper.newBuilder().withResultHandler(input -> {
            input.groupings.replaceAll(grouping -> {
                if (grouping.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE) {
                    Grouping groupingObject = (Grouping) mappedGroupings.get(grouping.sequenceId);
                    if (groupingObject != null)
                        grouping = groupingObject.contextualFrom(grouping.name);
                }
                return grouping;
            });
            input.measures.replaceAll(measure -> {
                if (measure.function == MeasureFunction.CONTEXTUAL_FROM_SEQUENCE) {
                    QueryMeasure measureObject = (QueryMeasure) mappedGroupings.get(measure.sequenceId);
                    if (measureObject != null)
                        measure = measureObject.withName(measure.name);
                }
                return measure;
            });

            // Sanity check
            if (input.measures.stream().anyMatch(m ->
                    m.function == MeasureFunction.CONTEXTUAL_FROM_SEQUENCE && !AggregateQuery.findGrouping(m.sequenceId, input.groupings, true).isPresent()))
                throw new IllegalStateException();

            // Measures named from a sequence that is not among the groupings become literal mappings:
            if (input.measures.stream().anyMatch(m ->
                    m.function == MeasureFunction.CONTEXTUAL_NAME_FROM_SEQUENCE && !AggregateQuery.findGrouping(m.sequenceId, input.groupings, true).isPresent())) {

                MappedQuery mappedQuery = new MappedQuery();
                mappedQuery.input = input;

                input.groupings.forEach(g -> mappedQuery.mappings.add(FieldMapping.ofSameField(g.name)));
                for (Iterator<QueryMeasure> it = input.measures.iterator(); it.hasNext(); ) {
                    QueryMeasure measure = it.next();
                    if (measure.function == MeasureFunction.CONTEXTUAL_NAME_FROM_SEQUENCE && !AggregateQuery.findGrouping(measure.sequenceId, input.groupings, true).isPresent()) {
                        // Do not add this measure to the query
                        QueryMeasure measureObject = (QueryMeasure) mappedGroupings.get(measure.sequenceId);
                        if (measureObject == null)
                            throw new IllegalStateException();
                        // Map this dummy column to the dimension name:
                        mappedQuery.mappings.add(FieldMapping.ofLiteral(measure.name, measureObject.name));
                        it.remove();
                    } else {
                        mappedQuery.mappings.add(FieldMapping.ofSameField(measure.name));
                    }
                }

                // without groupings and measures the input would not yield any records, so a record count is added
                if (input.groupings.isEmpty()) {
                    if (input.measures.isEmpty()) {
                        input.measures.add(QueryMeasure.recordCount(STRINGS[5]));
                        return mappedQuery;
                    }
                }
                return mappedQuery;
            }

            return input;
        }).build().transform(query);
    }

    private QueryNode buildInputWithFilter(Map<Grouping, Object> sequenceValues) {
        Filter2 filter = buildAndFilter(engine.getPlan(), sequenceValues);
        RecordFilterQuery sharedSQ = new RecordFilterQuery();
        sharedSQ.input = spec.input;
        sharedSQ.filter = filter;
        try {
            sharedSQ.setStrictMode(false);
        } catch (ValidatingRestException ex) {
            new ErrorReporter2(STRINGS[3], ex)
                    .withDetail(sharedSQ)
                    .report();
            throw QueryException.ofCauseKeyed(ex, null, STRINGS[14] + sharedSQ);
        }
        return sharedSQ;
    }

    static Filter2 buildAndFilter(SchemaFieldsQueryOutput schema, Map<Grouping, Object> sequenceValues) {
        Filter2 filter = new Filter2();
        filter.type = FilterType.AND;
        filter.filters = new ArrayList<>();

        Map<Grouping, Object> resolvedValues = FilterBuilder.resolveContextValues(schema, sequenceValues);

        for (Grouping field : resolvedValues.keySet()) {
            Object value = resolvedValues.get(field);

            if (field.type == GroupingType.SEQUENCE)
                continue;

            Filter2 filter1 = FilterBuilder.buildEqualsFilter(field, value);
            filter.filters.add(filter1);
        }

        return filter;
    }

    private QueryNode chooseInput(QueryNode localSQ, QueryNode sharedSQ) throws RestApiException, QueryException {

        QueryNode newSQ = localSQ.copyNode();

        if (sharedSQ == null) {
            return newSQ;
        } else if (newSQ instanceof DefaultQuerySource) {
            // a default source is replaced by the shared filtered input
            return sharedSQ;
        } else {
            QueryValidation.validate(newSQ, sharedSQ, false);
            return newSQ;
        }
    }

    private static QueryNode applyFilter(QueryNode input, Filter2 filter) {
        if (filter == null)
            return input;
        else {
            RecordFilterQuery filterQuery = new RecordFilterQuery();
            filterQuery.input = input;
            filterQuery.filter = filter;
            return filterQuery;
        }
    }

}
