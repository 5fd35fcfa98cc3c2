package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/**
 * Describes a query without input: a source that holds no rows.
 * It stands where a pass-through node has lost its input.
 */
public class EmptyQuery extends SourceNode {

	/** Shared instance that can be reused instead of creating new nodes. */
	public static final EmptyQuery INSTANCE = new EmptyQuery();

	public EmptyQuery() {
	}

    @Override
	public QueryTypeDescriptor<? extends QueryNode> getNodeType() { return SourceQueryType.INSTANCE; }

    public EmptyQuery(final EmptyQuery copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFields(final EmptyQuery copyFrom) {
        super.copyFields(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean cloneBean() {
        return new EmptyQuery(this, null);
    }

}
