/*
 * Adapts a QueryFilter into an evaluable query value. evaluate hands the block visitor straight to
 * the wrapped filter, and comparison, hashing and copying all act on that single field. Copies
 * build a new QueryFilter from the old one instead of sharing it.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class QueryStateWrapper
extends QueryValueBase
implements Evaluable, ButtonController {
    public QueryFilter queryState;

    public QueryStateWrapper() {
    }

    public QueryStateWrapper(QueryFilter queryState) {
        this.queryState = queryState;
    }

    /**
     * Requires queryState to be set. The result is whatever the wrapped filter returns, and its
     * FilterException passes through.
     */
    @Override
    public boolean evaluate(BlockVisitor blockVisitor) throws FilterException {
        return this.queryState.evaluate(blockVisitor);
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // Two wrappers match when their filters are the same object, or when both are non-null and
        // equal under BeanUtils3.isEqualTo, which receives the same nested policy.
        QueryStateWrapper queryStateWrapper = (QueryStateWrapper)obj;
        if (this.queryState != queryStateWrapper.queryState) {
            if (this.queryState == null) return false;
            if (queryStateWrapper.queryState == null) return false;
            if (!BeanUtils3.isEqualTo(this.queryState, queryStateWrapper.queryState, filterForNested)) return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        // Like isEqualTo, but defers to the filter's own equalsValue, which takes no policy.
        QueryStateWrapper queryStateWrapper = (QueryStateWrapper)obj;
        if (this.queryState != queryStateWrapper.queryState) {
            if (this.queryState == null) return false;
            if (queryStateWrapper.queryState == null) return false;
            if (!this.queryState.equalsValue((Bean)queryStateWrapper.queryState)) return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int n = 1;
        n = 31 * n + (this.queryState == null ? 0 : this.queryState.hashCode());
        return n;
    }

    /**
     * Lets the base class copy its part, then gives this wrapper its own QueryFilter built from
     * the source's, or null if the source had none.
     */
    public QueryStateWrapper(QueryStateWrapper copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.queryState = copyFrom.queryState == null ? null : new QueryFilter(copyFrom.queryState, null);
    }

    @MethodAnnotation
    protected void copyState(QueryStateWrapper copyFrom) {
        super.copyState(copyFrom);
        this.queryState = copyFrom.queryState == null ? null : new QueryFilter(copyFrom.queryState, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Returns an independent copy through the copy constructor, with a null marker.
        return new QueryStateWrapper(this, null);
    }
}
