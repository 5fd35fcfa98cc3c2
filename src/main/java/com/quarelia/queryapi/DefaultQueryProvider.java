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
    protected Criterion createRecord(InlineDataQuerySource inlineDataQuerySource) throws QueryException3 {
        return new SizedTableQuery(inlineDataQuerySource);
    }

    @Override
    protected RegistryItem buildPlan(Collection<InlineDataQuerySource> collection, Map<InlineDataQuerySource, QueryNode> map, TraceNode traceNode) {
        return null;
    }

    @Override
    public List<Class<? extends SourceNode>> getSupportedTypes() {
        return Collections.singletonList(InlineDataQuerySource.class);
    }

    @Override
    public boolean isReady(Collection<InlineDataQuerySource> collection, TraceNode traceNode) {
        return false;
    }

    @Override
    public boolean accepts(Collection<SourceNode> collection) {
        return false;
    }

    @Override
    public SourceExpander getDefault(InlineDataQuerySource inlineDataQuerySource, TraceNode traceNode) {
        return SourceExpander.createUnwrapped();
    }

    @Override
    protected PairMatcher getWrapper(InlineDataQuerySource inlineDataQuerySource) {
        return PairMatcher.DEFAULT;
    }
}
