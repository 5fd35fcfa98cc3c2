package com.quarelia;

import java.util.function.Supplier;

/** The text that JooqTableLoader's refresh of a table puts in its diagnostic lines: the table's name. */
class NameSupplier implements Supplier<String>
{
    final JooqTableLoader owner;

    final String name;

    NameSupplier(JooqTableLoader owner, String name)
    {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public String get()
    {
        return name;
    }
}
