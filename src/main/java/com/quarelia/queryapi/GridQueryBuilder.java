/*
 * Extends a grid's aggregate query so that the per-cell queries of a GridQueryInput can be
 * answered from the same result rows, then hands the combined query and its column maps to a
 * RowValueResolver. build first reserves output columns after the groupings. It then appends
 * measures from ungrouped cell queries that read the default source to the root query's measure
 * list. Each cell query left after that which reduces to a single ungrouped aggregate becomes a
 * grouped query left-joined onto the root by the grid groupings. measureIndexes and nextIndex are
 * shared by both passes: each measure kept by either pass takes the next column index, and a cell
 * query already mapped by the first pass is skipped by the second.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

class GridQueryBuilder {

    private final static boolean verbose = false;

    private final UnaryOperator<String> nameMapper;

    private GridQueryInput model;

    // From source query :
    private final QueryNode input;

    /** The index of each grouping of the source query. */
    private final LinkedHashMap<Grouping,Integer> groupingIndexes;

    /**
     * Maps each cell query id to a list of output
     * column indexes (in same order as query measures).
     */
    private final Map<String,Integer[]> measureIndexes;

    private final Map<String,Integer> keyIndexes;

    /** Accumulator for additional measures created for model query cells */
    private QueryNode rootQuery;

    /** Next output column index to use for measures */
    private int nextIndex;

    /**
     * The source query's own grouping list, in the order that groupingIndexes numbers them and
     * attachCellQueries pairs join columns.
     */
    private List<Grouping> groupings;

    /**
     * Grouping i is mapped to column i; if a grouping occurs twice, put keeps its first position
     * but stores the later index.
     */
    private GridQueryBuilder(GridQueryInput model, AggregateQuery query, UnaryOperator<String> nameMapper) {
        this.model = model;
        this.nameMapper = nameMapper;

        this.groupings = query.groupings;
        this.groupingIndexes = new LinkedHashMap<>();
        for(int i=0; i<query.groupings.size(); i++) {
            this.groupingIndexes.put(query.groupings.get(i), i);
        }
        this.measureIndexes = new HashMap<>();
        this.keyIndexes = new HashMap<>();
        this.rootQuery = query;
        this.input = query.input;
        this.nextIndex = 0;
    }

    private RowValueResolver build() {
        // Grouping columns occupy indexes 0 to n-1, so measure columns start at n; with two
        // groupings the first added measure gets index 2.
        this.nextIndex = groupingIndexes.size();
        addMeasures();
        attachCellQueries();
        return new RowValueResolver(model, rootQuery, groupingIndexes, measureIndexes, keyIndexes);
    }

    /**
     * Walks the cell queries, and for each eligible one gives every measure with a matching
     * sequence the next output column, collecting renamed copies to append to the root query.
     */
    private void addMeasures() {
        List<QueryMeasure> additionalMeasures = new ArrayList();

        for(Map.Entry<String,QueryNode> en : model.cellQueries.entrySet()) {

            // Does the query include rows from the source query?

            QueryNode cellQuery = en.getValue();
            if(!isCellQueryEligible(cellQuery)) {
                continue;
            }

            AggregateQuery q = (AggregateQuery) cellQuery;

            boolean included = false;

            Integer[] outputIndexes = new Integer[q.measures.size()];

            int newMeasureIndex = 0;
            for(QueryMeasure contextMeasure : q.measures) {

                // A null slot keeps outputIndexes aligned with q.measures, so position i still
                // refers to the i-th measure of the cell query.
                if(!hasSequenceMatch(contextMeasure)) {
                    outputIndexes[newMeasureIndex++] = null;
                    continue;
                }
                
                included = true;

                // Add the measure to the sequence output

                QueryMeasure m = (QueryMeasure) contextMeasure.copy();
                // Unnamed measures get a name from describeFunction before nameMapper is applied,
                // so nameMapper never receives null from this path.
                if(m.name == null) {
                    m.name = QueryMeasure.describeFunction(m);
                }
                m.name = nameMapper.apply(m.name);
                outputIndexes[newMeasureIndex++] = nextIndex++;
                additionalMeasures.add(m);

            }

            // When no measure matched, nothing is recorded and attachCellQueries gets another
            // chance to handle this query.
            if(included) {
                // Map query measures to output columns
                measureIndexes.put(en.getKey(), outputIndexes);
            }
        }

        ((AggregateQuery)rootQuery).measures.addAll(additionalMeasures);
    }

    /**
     * Returns false if query should be done separately (at given context)
     */
    private boolean isCellQueryEligible(QueryNode query) {

        // When ResultSink is enabled every cell query is ineligible, and attachCellQueries also
        // returns at once, so only the source query's own columns remain.
        if(ResultSink.enabled) {
            return false;
        }

        // Simplify the given query, so that any aggregates that can be point-filtered are exposed

        QueryNode viewQuery = TreeSimplifier.simplify(query);

        // Only an aggregate that reads no input or the default source, and has no groupings of its
        // own, is merged into the root query's measures.
        if(!(viewQuery instanceof AggregateQuery)) {
            return false;
        }

        AggregateQuery q = (AggregateQuery) viewQuery;

        return ((q.input == null || q.input instanceof DefaultQuerySource) && q.groupings.isEmpty());
    }

    /**
     * Non-contextual measures always match; contextual ones match when some grid grouping's id
     * equals the measure's sequenceId under ObjectUtil.equalObjects.
     */
    private boolean hasSequenceMatch(QueryMeasure contextMeasure) {
        Object id = contextMeasure.sequenceId;
        return !contextMeasure.isContextual() || groupingIndexes.keySet().stream().anyMatch(grouping -> {
            return com.quarelia.util.ObjectUtil.equalObjects(grouping.id, id);
        });
    }

    private void attachCellQueries()
    {
        if(ResultSink.enabled) {
            return;
        }

        for(Map.Entry<String,QueryNode> e : model.cellQueries.entrySet()) {

            // These queries already had their measures merged into the root query by addMeasures.
            if(measureIndexes.containsKey(e.getKey())) {
                continue;
            }

            NamedExpression element = createGridLevelQuery(e.getKey(), e.getValue());
            if(element == null) {
                continue;
            }

            // When the root has neither measures nor groupings, the cell query replaces it instead
            // of being joined to it.
            if(isEmptyQuery(rootQuery)) {
                rootQuery = element.expression;
            }
            else {

                // Left-join the cell query onto the root query by the grouping columns
                BinaryQuery bin = new BinaryQuery();
                bin.left = rootQuery;
                bin.right = element.expression;
                // Grid grouping i is paired with column i of the cell query; createGridLevelQuery
                // adds grouping copies in this.groupings order, so the names line up.
                for(int i=0; i<groupings.size(); i++) {
                    bin.criteria.add(new JoinCriteria(groupings.get(i).name, element.names.get(i)));
                }
                bin.matches = true;
                bin.leftMismatches = true;
                bin.rightMismatches = false;
                rootQuery = bin;
            }
        }
    }

    /**
     * A root that is not an AggregateQuery is never treated as empty.
     */
    private boolean isEmptyQuery(QueryNode model) {
        if(!(model instanceof AggregateQuery)) {
            return false;
        }
        AggregateQuery q = (AggregateQuery) model;
        return q.measures.isEmpty() && q.groupings.isEmpty();
    }

    /**
     * Simplifies a copy of the cell query, allocates output columns for its matching measures,
     * groups it like the grid, and points it at the source query's input; returns null when no
     * single ungrouped aggregate can be extracted.
     */
    private NamedExpression createGridLevelQuery(String queryId, QueryNode query) {

        // Simplify a copy of the cell query node

        QueryNode viewQuery = TreeSimplifier.simplify(query.copyNode());

        // Extract core aggregate query
        AggregateQuery q = extractAggViableQuery(viewQuery);
        if(q == null) {
            // Query is not suitable for grid-level query
            return null;
        }

        List<QueryNode> queryNodes = new ArrayList<>();
        VisitorChain.allOf(queryNodes::add).visit(viewQuery);
        // The first collected node must be a SourceNode; otherwise the tree is dumped to standard
        // error and an exception is thrown.
        if(!(queryNodes.get(0) instanceof SourceNode)) {
            viewQuery.dump(System.err);
            throw new IllegalStateException(messages[1] + queryNodes.get(0));
        }

        // Allocate output columns for the additional measures

        Integer[] measureOuputIndexes = new Integer[q.measures.size()];
        // The array is registered before it is filled, so the loop below fills the same array the
        // map holds.
        measureIndexes.put(queryId, measureOuputIndexes);
        // With measures [contextual without a match, b] and nextIndex 3, the array becomes [null,
        // 3] and nextIndex becomes 4.
        for(int i=0; i<q.measures.size(); i++) {
            QueryMeasure contextMeasure = q.measures.get(i);
            if(hasSequenceMatch(contextMeasure)) {
                measureOuputIndexes[i] = nextIndex++;
            }
            else {
                measureOuputIndexes[i] = null;
            }
        }

        // Holds because extractAggViableQuery only accepts an aggregate that has at least one
        // measure passing hasSequenceMatch.
        assert Arrays.stream(measureOuputIndexes).anyMatch(Objects::nonNull);

        // Remove measures without a matching sequence

        q.measures.removeIf(m -> !hasSequenceMatch(m));

        // Add copies of the grid groupings

        List<String> groupingColumns = new ArrayList<>();
        // Copies of the grid groupings are added as this aggregate's groupings, and their mapped
        // names become the join columns.
        for(Grouping g : this.groupings) {
            g = (Grouping) g.copy();
            g.name = nameMapper.apply(g.name);
            q.groupings.add(g);
            groupingColumns.add(g.name);
        }

        // Measure names go through the same nameMapper as in addMeasures.
        for(QueryMeasure q1 : q.measures) {
            q1.name = nameMapper.apply(q1.name);
        }

        // Link to source query
        SingleInputOperation rx = (SingleInputOperation) queryNodes.get(1);
        // The second collected node is cast to SingleInputOperation, and its input is replaced by
        // the source query's input.
        rx.input = input;

        return new NamedExpression(viewQuery, groupingColumns);
    }

    /**
     * Binary, append, range, sort and mapped nodes are rejected; filters and sources pass. An
     * aggregate passes only if it is the first one seen, is ungrouped and has a matching measure.
     * Any other node type throws.
     */
    private AggregateQuery extractAggViableQuery(QueryNode model)
    {
        AggregateQuery[] ref = new AggregateQuery[1];

        boolean aggfound = model.anyMatch2((Predicate<QueryNode>) n -> {

            if((n instanceof BinaryQuery) || (n instanceof AppendOperation)) {
                // Might contain multiple aggregate nodes
                return false;
            }
            else if((n instanceof RangeOperation) || (n instanceof SortQuery) || (n instanceof MappedQuery)) {
                return false;
            }
            else if((n instanceof RecordFilterQuery) || ((n instanceof SourceNode))) {
                return true;
            }
            else if(n instanceof AggregateQuery) {

                // A second aggregate makes the tree unsuitable.
                if(ref[0] != null) {
                    return false;
                }

                AggregateQuery g = (AggregateQuery) n;

                if(!g.groupings.isEmpty()) {
                    return false;
                }

                if(!g.measures.stream().anyMatch(x -> hasSequenceMatch(x))) {
                    return false;
                }

                ref[0] = g;

                return true;
            }
            else {
                throw new IllegalStateException(messages[0] + n);
            }

        });

        if(!aggfound) {
            return null;
        }

        AggregateQuery g = ref[0];

        return g;
    }

    /**
     * Single entry point: each call builds a fresh instance, so no state carries over between
     * grids.
     */
    static RowValueResolver create(GridQueryInput model, AggregateQuery query0, UnaryOperator<String> nameMapper) {
        GridQueryBuilder h = new GridQueryBuilder(model, query0, nameMapper);
        return h.build();
    }

    private static Integer incrementGrouping(Grouping g, Integer index) {
        return index + 1;
    }

    private static Integer incrementIndex(String name, Integer index) {
        return index + 1;
    }

    /**
     * Adds one in place to each non-null entry, leaving null slots unchanged.
     */
    private static void incrementNonNull(Integer[] indexes) {
        for(int i=0; i<indexes.length; i++) {
            if(indexes[i] != null) {
                indexes[i]++;
            }
        }
    }

    
    /**
     * Decoded once at class load; entry 0 prefixes the unexpected-node error and entry 1 prefixes
     * the non-source-root error.
     */
    private static final String[] messages = {
com.quarelia.util.Strings.decode("aN057hf7zAiCHqyoibcpA/h50d4/M"),
com.quarelia.util.Strings.decode("dOqScCWVSAb+Msp0lUU6vrSY3vegPx8Uh9tqck5Ue5U1qJ4WbeL/qgk65Hi0k5tMlVRwwfsAHWI/k/elpMzN1VX62Lvkr2KnQRui") };
}
