package com.quarelia.queryapi;

import java.util.Objects;

/**
 * Provide access to the node and context in which it exists.
 * 
 */
public abstract class QueryBase<T extends QueryNode> {
	
	private final T node;
	public final T getNode() { return node; }

    private final QueryDefinition context;
    public final QueryDefinition getContext() { return context; }
    
    protected QueryBase(QueryDefinition queryContext, T queryNode) {
    	this.node = Objects.requireNonNull(queryNode);
        this.context = Objects.requireNonNull(queryContext);
    }
    
}
