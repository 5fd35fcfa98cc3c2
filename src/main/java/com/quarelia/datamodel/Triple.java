package com.quarelia.datamodel;

/**
 * Holds three values of one type. The two-argument constructor leaves third null.
 */
public class Triple<Type>
{

    public final Type first, second, third;

    public Triple(Type first, Type second)
    {
        this(first, second, null);
    }

    public Triple(Type first, Type second, Type third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
