/*
 * Bundles a query's source connection, schema, diagnostics options, root node and flags, and
 * passes resolution work on to the source's NodeResolver. createBuilder normalises a node against
 * that resolver, resolveRoot asks the source for fields, and the allMatch checks resolve each
 * source node to a Criterion and test its class. A static Bean array, shared by all instances, is
 * created when the class loads. The constructor or setBeanCache can replace it, and the default
 * for flags depends on whether it is present.
 */
package com.quarelia.queryapi;

import com.quarelia.SupportedClasses;
import com.quarelia.bean.Bean;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

@SupportedClasses({ JoinSide.class, TableQuery3.class})
public class QueryDefinition {

    private final QueryNode context;
    private final TraceNode schema;
    private final Connection2 source;
    public final TableQueryDiagnostics options;
    public final QueryFlags flags;

    public QueryApiBean getContext() {
        return context;
    }

    public MinMaxQuery wrap() {
        return new MinMaxQuery(source);
    }

    public TraceNode getSchema() {
        return schema;
    }

    public QueryDefinition(Connection2 source, TraceNode schema, TableQueryDiagnostics options, QueryNode context) {
        this(source, schema, options, context, null);
    }

    public QueryDefinition(Connection2 sourceImpl, TraceNode schema, TableQueryDiagnostics options, QueryNode context, QueryFlags flags) {
        this.source = Objects.requireNonNull(sourceImpl);
        this.options = options;
        Bean[] cache = getBeanCache();
        this.context = Objects.requireNonNull(context);
        this.schema = Objects.requireNonNull(schema);
        // When no flags are given, a non-null shared cache makes them optional; if the cache has
        // been set to null, the flags stay null.
        if (flags == null && cache != null)
            this.flags = QueryFlags.ofOptional();
        else
            this.flags = flags;
        // Whenever no Bean registry instance exists, this replaces the shared cache with a fresh
        // two-slot array, which affects every QueryDefinition, not just this one.
        if (Bean.getRegistryInstance() == null)
            setBeanCache(new Bean[2]);
    }

    public ResolvedQuery createBuilder(QueryNode node) {
        return (new QueryNodeNormaliser()).validateAndNormaliseQueryNode(node, getSourceInfo(), getSchema());
    }

    public NodeResolver getSourceInfo() {
        return source.getNodeResolver();
    }

    public FieldList resolveRoot(QueryNode node) {
        return source.resolveFields(node, this);
    }

    // Returns false at the first source that does not resolve to a JoinSide, and true when none
    // fails, so an empty set yields true. When the shared cache is null, the loop stops after the
    // first source.
    public boolean allMatchFirst(Set<SourceNode> set) throws QueryException3 {
        Bean[] cache = getBeanCache();
        Iterator<SourceNode> iterator = set.iterator();
        while (iterator.hasNext()) {
            SourceNode sourcenode = iterator.next();
            Criterion criterion = getSourceInfo().resolve(sourcenode);
            if (!(criterion instanceof JoinSide))
                return false;
            if (cache == null)
                break;
        }
        return true;
    }

    // Walks the set the same way as allMatchFirst, but requires every resolved Criterion to be a
    // TableQuery3.
    public boolean allMatchSecond(Set<SourceNode> set) throws QueryException3 {
        Bean[] cache = getBeanCache();
        Iterator<SourceNode> iterator = set.iterator();
        while (iterator.hasNext()) {
            SourceNode sourcenode = iterator.next();
            Criterion criterion = getSourceInfo().resolve(sourcenode);
            if (!(criterion instanceof TableQuery3))
                return false;
            if (cache == null)
                break;
        }
        return true;
    }

    public boolean isValid() {
        try {
            // Checks the sources of this definition's own context; a QueryException3 or
            // QueryException raised during resolution counts as invalid.
            return allMatchSecond(Connection2.sourcesOf(getContext()));
        } catch (QueryException3 e) {
            return false;
        } catch (QueryException e) {
            return false;
        }
    }

    /**
     * Whether the given sources all resolve to SQL query sides, so that the query over them can be optimised.
     */
    public boolean canOptimise(Set<SourceNode> sources) {
        try {
            return allMatchFirst(sources);
        } catch (QueryException3 e) {
            return false;
        } catch (QueryException e) {
            return false;
        }
    }

    public FilterEvaluator getMetadata() {
        return getSourceInfo().getFilterEvaluator();
    }

    public static void setBeanCache(Bean[] cache) {
        beanCache = cache;
    }

    public static Bean[] getBeanCache() {
        return beanCache;
    }

    static {
        if (getBeanCache() == null)
            setBeanCache(new Bean[4]);
    }

    // Declared without an initialiser, so the array that the static block above assigns is not
    // overwritten when this declaration is reached.
    private static Bean beanCache[];

}
