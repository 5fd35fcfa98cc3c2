/*
 * Base for server controllers whose result is a Criterion built from a typed lookup node and
 * value. The final createResult casts the lookup's node and value to the class tokens given at
 * construction and passes them to the subclass build method. If checking was on when the call
 * began, it then resets Bean's names to a new three-slot array.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;

import java.util.Objects;

public abstract class AbstractTypedQuery<T extends QueryNode, U> extends ServerController
{
    private final Class<T> nodeClass;
    private final Class<U> valueClass;

    public AbstractTypedQuery(final Class<T> nodeClass, final Class<U> valueClass)
    {
        this.nodeClass = Objects.requireNonNull(nodeClass);
        this.valueClass = Objects.requireNonNull(valueClass);
    }

    protected abstract Criterion build(final QueryDefinition definition, final T key, final U value, final FieldList fields);

    @Override
    protected final Criterion createResult(final AbstractLookup lookup)
    {
        // Read before build runs, so the reset below depends on the checking state at entry, not
        // on any change build makes.
        final boolean notChecking = ServerController.isNotChecking();
        final T key = QueryHelper.<T>checkedCast(lookup.getNode(), this.nodeClass);
        final U value = QueryHelper.<U>checkedCast(lookup.getValue(), this.valueClass);
        final Criterion criterion = this.build(lookup.getContext(), key, value, lookup.getFields());
        if (!notChecking)
        {
            Bean.setNames(new String[3]);
        }
        return criterion;
    }
}
