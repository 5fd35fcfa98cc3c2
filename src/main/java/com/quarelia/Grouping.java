package com.quarelia;

/**
 * The grouping of a view's values that a drop-down of choices takes its values from (the scope of
 * {@link ActionChainBuilder}): all of the view's groups, or its default grouping.
 */
public class Grouping extends ColourScheme
{
    /** All the groups of the view. */
    public static final Grouping ALL = new Grouping("all");

    /** The view's default grouping. */
    public static final Grouping DEFAULT = new Grouping("default");

    private Grouping(String name)
    {
        super(name, null);
    }
}
