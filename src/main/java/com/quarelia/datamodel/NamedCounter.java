/*
 * Pairs a name with a long count that starts at one and prints as name:count.
 */
package com.quarelia.datamodel;

class NamedCounter
{
    final String name;
    long count;

    NamedCounter(String name)
    {
        this.name = name;
        this.count = 1;
    }

    @Override
    public String toString()
    {
        return name + ":" + count;
    }
}
