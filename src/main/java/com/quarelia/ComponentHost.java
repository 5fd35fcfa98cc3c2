package com.quarelia;

/** How much of a block's data is shown in its details: nothing, a summary, the schema, a sample or all of it. */
public enum ComponentHost
{
    none,
    summary,
    schema,
    sample,
    full;
}
