/*
 * Computes the field list a query node produces by folding the node tree with an ExpressionFolder.
 * Source nodes are resolved through the definition's source info, and each other handler derives
 * fields from its inputs through a dedicated helper. executeQuery builds diagnostics and a
 * QueryDefinition. executeSchemaQueryAsModel optionally rewrites the query through a QueryPipeline
 * and caches both the whole result and each intermediate node result in one per-instance map keyed
 * by query node. createModel performs the same fold with no caching.
 */
package com.quarelia.queryapi;

import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.TriFunction;

import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Supplier;

public class SchemaQueryRunner
{
    private final Connection2 queryContext;
    private final boolean cacheEnabled;
    /**
     * Shared by memoize and by every memo-wrapped step, so a node already folded inside one query
     * is answered from the map when it reappears as a subtree or as a top-level query.
     */
    private final Map<QueryNode, FieldList> modelCache;
    /**
     * Set to true at class load. When false, memoize and both memo overloads pass straight through
     * and modelCache is not touched.
     */
    private static boolean memoEnabled;
    public static final String SCHEMA_NAME = "Schema";

    static
    {
        memoEnabled = true;
    }

    public SchemaQueryRunner(final Connection2 queryContext, final boolean cacheEnabled)
    {
        this.queryContext = queryContext;
        this.cacheEnabled = cacheEnabled;
        this.modelCache = new StrictConcurrentHashMap<QueryNode, FieldList>();
    }

    public SchemaFieldsQueryOutput executeQuery(final QueryNode query, final String statementId, final TraceNode trace)
    {
        // The trace supplies the id and parent id for the diagnostics; a null trace throws
        // NullPointerException here.
        final TableQueryDiagnostics diagnostics = new TableQueryDiagnostics(statementId, trace.getId(), trace.getParentId());
        final QueryDefinition definition = new QueryDefinition(this.queryContext, trace, diagnostics, query);
        final FieldList model = this.executeSchemaQueryAsModel(query, definition);
        return model.toDefinition();
    }

    public static FieldList createModel(final QueryDefinition definition, final QueryNode schemaQuery)
    {
        // The first lambda handles source nodes; the remaining seven are the folder's
        // per-operation handlers, each reading metadata from the same definition.
        final ExpressionFolder<FieldList> folder = new ExpressionFolder<FieldList>(sourceNode -> resolveModel(definition.getSourceInfo(), sourceNode), (node, fields) -> EvaluatorFactory.deriveFields(node, fields, definition.getMetadata()), (node, fields) -> QueryMapper.mapQuery(node, fields, definition.getMetadata()), (node, fields) -> FilterExpressionEvaluator.combine(node, fields, definition.getMetadata()), (node, fields) -> LogicalOperation.deriveFields(node, fields, definition.getMetadata()), (node, fields) -> ArithmeticOperation.deriveFields(node, fields, definition.getMetadata()), (node, inputs) -> ResultFieldMerger.mergeFields(node, inputs, definition.getMetadata()), (node, fields, otherFields) -> CriteriaFieldBuilder.buildFields(node, fields, otherFields, definition.getMetadata()));
        return folder.evaluate(schemaQuery);
    }

    public FieldList executeSchemaQueryAsModel(final QueryNode query, final QueryDefinition definition)
    {
        // The rewrite happens before the cache lookup, so with cacheEnabled the cache is keyed by
        // the rewritten node.
        final QueryNode actualQuery = this.resolveNode(definition, query);
        return this.memoize(actualQuery, () -> {
            final ExpressionFolder<FieldList> folder = new ExpressionFolder<FieldList>(sourceNode -> resolveModel(definition.getSourceInfo(), sourceNode), this.memo((node, fields) -> EvaluatorFactory.deriveFields(node, fields, definition.getMetadata())), this.memo((node, fields) -> QueryMapper.mapQuery(node, fields, definition.getMetadata())), this.memo((node, fields) -> FilterExpressionEvaluator.combine(node, fields, definition.getMetadata())), this.memo((node, fields) -> LogicalOperation.deriveFields(node, fields, definition.getMetadata())), this.memo((node, fields) -> ArithmeticOperation.deriveFields(node, fields, definition.getMetadata())), this.memo((node, inputs) -> ResultFieldMerger.mergeFields(node, inputs, definition.getMetadata())), this.memo((node, fields, otherFields) -> CriteriaFieldBuilder.buildFields(node, fields, otherFields, definition.getMetadata())));
            return folder.evaluate(actualQuery);
        });
    }

    private FieldList memoize(final QueryNode actualQuery, final Supplier<FieldList> modelSupplier)
    {
        if (!SchemaQueryRunner.memoEnabled)
        {
            return modelSupplier.get();
        }
        final FieldList cachedModel = this.modelCache.get(actualQuery);
        if (cachedModel != null)
        {
            return cachedModel;
        }
        final FieldList model = modelSupplier.get();
        // Keys on copyNode()'s result rather than on the caller's node. The memo-wrapped step for
        // the root node may already have stored an entry under an equal key; put returns it, and
        // with assertions enabled its definition must equal the new one.
        final FieldList existingModel = this.modelCache.put(actualQuery.copyNode(), model);
        assert existingModel == null || existingModel.toDefinition().equals(model.toDefinition());
        return model;
    }

    private TriFunction<BinaryQuery, FieldList, FieldList, FieldList> memo(final TriFunction<BinaryQuery, FieldList, FieldList, FieldList> triFunction)
    {
        if (!SchemaQueryRunner.memoEnabled)
        {
            return triFunction;
        }
        // Unlike memoize, this wrapper overwrites any existing entry without comparing it.
        return (query, model, model2) -> {
            final FieldList cachedModel = this.modelCache.get(query);
            if (cachedModel != null)
            {
                return cachedModel;
            }
            final FieldList model3 = triFunction.apply(query, model, model2);
            this.modelCache.put(query.copyNode(), model3);
            return model3;
        };
    }

    private <B extends QueryNode, I> BiFunction<B, I, FieldList> memo(final BiFunction<B, I, FieldList> biFunction)
    {
        if (!SchemaQueryRunner.memoEnabled)
        {
            return biFunction;
        }
        // Looks up by the node alone and, on a miss, computes and stores under a copy. The input
        // is not part of the key, so the same node seen with different inputs reuses the first
        // result.
        return (node, input) -> {
            final FieldList cachedModel = this.modelCache.get(node);
            if (cachedModel != null)
            {
                return cachedModel;
            }
            final FieldList model = biFunction.apply(node, input);
            this.modelCache.put(node.copyNode(), model);
            return model;
        };
    }

    private static FieldList resolveModel(final NodeResolver nodeResolver, final SourceNode node)
    {
        try
        {
            // requireNonNull turns a null resolution into a NullPointerException before
            // getRelation is called.
            return Objects.requireNonNull(nodeResolver.resolve(node)).getRelation();
        }
        catch (QueryException3 ex)
        {
            // Rethrows whatever toThrowable returns, so resolveModel need not declare the checked
            // QueryException3.
            throw ex.toThrowable();
        }
    }

    private QueryNode resolveNode(final QueryDefinition definition, final QueryNode queryNode)
    {
        if (this.cacheEnabled)
        {
            return new QueryPipeline(definition).execute(queryNode);
        }
        return queryNode;
    }
}
