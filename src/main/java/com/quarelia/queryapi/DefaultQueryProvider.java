/*
 * Resolves inline-data source nodes into queries: each InlineDataQuerySource becomes a
 * SizedTableQuery built straight from it. The other hooks return fixed answers: no initial
 * signature, no signature change, no acceptance of source collections, an unwrapped expander and
 * the default status, whatever their arguments.
 */
package com.quarelia.queryapi;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DefaultQueryProvider
extends NodeResolver<InlineDataQuerySource> {
    public DefaultQueryProvider(QueryContext3 queryContext3) {
        super(queryContext3);
    }

    @Override
    protected Criterion getSource(InlineDataQuerySource inlineDataQuerySource) throws QueryException3 {
        return new SizedTableQuery(inlineDataQuerySource);
    }

    @Override
    public RegistryItem getInitialSignature(Collection<InlineDataQuerySource> collection, Map<InlineDataQuerySource, QueryNode> map, TraceNode traceNode) {
        // Returns null, so callers get no initial signature for inline data.
        return null;
    }

    @Override
    public List<Class<? extends SourceNode>> getSupportedTypes() {
        // Inline-data sources are the only node type this provider declares support for.
        return Collections.singletonList(InlineDataQuerySource.class);
    }

    @Override
    public boolean hasQueryApiDataSignatureChanged(Collection<InlineDataQuerySource> collection, TraceNode traceNode) {
        return false;
    }

    @Override
    public boolean accepts(Collection<SourceNode> collection) {
        // Always false, whatever the collection holds.
        return false;
    }

    @Override
    public SourceExpander expand(InlineDataQuerySource inlineDataQuerySource, TraceNode traceNode) {
        return SourceExpander.createUnwrapped();
    }

    @Override
    protected PairMatcher getStatus(InlineDataQuerySource inlineDataQuerySource) {
        return PairMatcher.DEFAULT;
    }
}
