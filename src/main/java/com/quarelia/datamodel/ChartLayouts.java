package com.quarelia.datamodel;

/**
 * Makes the requirements ({@link ChartLayout}) that block types hand out.
 */
public final class ChartLayouts
{

    private ChartLayouts()
    {
    }

    /** The requirements held by the filter tree whose root is the given clause. */
    public static ChartLayout of(BaseHelper root)
    {
        return new TreeSearcher(root);
    }

    /** The requirements of a block that reads its input's fields with the default policy. */
    public static ChartLayout createDefault()
    {
        return of(TemplateInfo.defaultFieldOptions());
    }
}
