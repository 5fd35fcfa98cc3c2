/*
 * Base for query executors that passes its binding to QueryExecutor4 and keeps its
 * ExternalDbSource in a final owner field.
 */
package com.quarelia;

import com.quarelia.queryapi.QueryBinding;
import com.quarelia.queryapi.QueryExecutor4;

/**
 * Base class for ExternalDbSource-scoped query executors 
 */
class ScopedQueryBase extends QueryExecutor4
{
    protected ScopedQueryBase( ExternalDbSource source, QueryBinding binding )
    {
        super( binding );
        owner = source;
    }

    final ExternalDbSource owner;
}
