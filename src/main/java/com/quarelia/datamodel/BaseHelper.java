package com.quarelia.datamodel;

/**
 * A clause of a filter tree: a single condition, or a {@link CompositeFilter} that joins clauses.
 */
public abstract class BaseHelper
{

    private static String[] tags;

    /** The clauses of the types this clause applies to ({@link #withTypes}). */
    private BaseHelper[] types = new BaseHelper[0];

    /**
     * This clause, applied to the given type clauses.
     */
    public BaseHelper withTypes(BaseHelper... types)
    {
        this.types = types;
        return this;
    }

    /**
     * This clause joined with the given ones into one composite filter that holds all of them.
     */
    public BaseHelper combine(BaseHelper... filters)
    {
        final BaseHelper[] clauses = new BaseHelper[filters.length + 1];
        clauses[0] = this;
        System.arraycopy(filters, 0, clauses, 1, filters.length);
        return CompositeFilter.allOf(clauses);
    }

    public static void setTags(String[] tags)
    {
        BaseHelper.tags = tags;
    }

    public static String[] getTags()
    {
        return tags;
    }
}
