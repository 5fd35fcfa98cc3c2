package com.quarelia;

import java.awt.Component;
import java.util.List;

/**
 * A query that lists the items of a {@link Resource2} for the name filters it supports.
 *
 * @param <T> the type of the items listed
 */
public abstract class AbstractQuery<T>
{
    /** Whether this query serves the given name filter. */
    public abstract boolean isSupported(NameFilter3 filter);

    /** The query for the items of the resource under the filter. */
    public abstract T createQuery(Resource2 resource, NameFilter3 filter);

    /** Lists the items of the resource under the filter ({@code uiComponent} is passed on to the listing). */
    public abstract List<T> queryItems(Component uiComponent, Resource2 resource, NameFilter3 filter) throws Exception;
}
