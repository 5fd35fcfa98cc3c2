/*
 * Abstract base for a query step: it holds the edit source given at construction, and subclasses
 * implement execute.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.EditsAgainstQuery;
import com.quarelia.queryapi.QueryException3;

abstract class BaseQueryStep<E extends EditsAgainstQuery> {

    protected final EditSource<E> source;

    BaseQueryStep(EditSource<E> source) {
        this.source = source;
    }

    public abstract void execute() throws QueryException3, RestApiException;
}
