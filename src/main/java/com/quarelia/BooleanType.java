package com.quarelia;

/**
 * The yes/no value type under the name that the type lists use; it is {@link BooleanValueType}.
 */
public final class BooleanType
{
    public static final BooleanValueType INSTANCE = BooleanValueType.INSTANCE;

    private BooleanType()
    {
    }
}
