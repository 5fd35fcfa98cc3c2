/*
 * Wraps one Boolean or a list of values in the ValueEncoder base and routes each encoded object
 * through encodeBoolean.
 */
package com.quarelia.datamodel;

import java.util.List;

public class BooleanEncoder extends ValueEncoder
{
    public BooleanEncoder(final String name, final Boolean value)
    {
        super(name, value);
    }

    public BooleanEncoder(String name, List values)
    {
        super(name, values);
    }

    protected byte[] encodeBoolean(final Boolean bool)
    {
        return encode(bool);
    }
    
    @Override
    protected int byteSize(final Object... values) { return values.length * 4; }

    @Override
    public byte[] getBytes() { return encode(Integer.valueOf(13)); }

    @Override
    protected byte[] encode(final Object b)
    {
        return encodeBoolean((Boolean)b);
    }
}
