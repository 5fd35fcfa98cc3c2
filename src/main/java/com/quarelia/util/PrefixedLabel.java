/*
 * A Labelled2 whose prefix is a fixed string, given at construction and returned unchanged.
 */
package com.quarelia.util;

public class PrefixedLabel extends Labelled2
{
    final String prefix;

    public PrefixedLabel(String name, String prefix)
    {
        super(name);
        this.prefix = prefix;
    }

    @Override
    public String getPrefix()
    {
        return prefix;
    }
}
