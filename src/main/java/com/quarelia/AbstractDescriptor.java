/*
 * Base for data types that each stand for one value type fixed at construction: both kind getters
 * return it, and the type is its own base and its own non-null base.
 */
package com.quarelia;

import java.util.Collections;
import java.util.Set;

abstract class AbstractDescriptor extends DataType
{
    protected AbstractDescriptor(final ValueType3 value)
    {
        super();
        this.value = value;
    }
    
    @Override
    public final ValueType3 getSecondKind()
    {
        return this.value;
    }

    @Override
    public ValueType3 getKind()
    {
        return this.value;
    }

    @Override
    public abstract AbstractDescriptor asNonNullable();

    /**
     * Collections.singleton gives a one-element set that cannot be modified, so each descriptor is
     * its only subtype.
     */
    @Override
    protected final Set<AbstractDescriptor> collectSubtypes()
    {
        return Collections.singleton(this);
    }

    @Override
    public AbstractDescriptor getBase()
    {
        return this;
    }

    @Override
    public AbstractDescriptor getBaseNonNull()
    {
    	return this;
    }

    final ValueType3 value;
}
