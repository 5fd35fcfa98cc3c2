package com.quarelia;

/**
 * The visitor that a change of names runs through a block of settings: the
 * same resolver as {@link ResolverBase}, under the name the blocks accept it by.
 */
public class BlockVisitor extends ResolverBase
{
    /** A visitor that collects no change (the resolvers made for a store alone). */
    protected BlockVisitor(DataTable2 store)
    {
        super(store);
    }

    public BlockVisitor(ChangeEvent2 changeEvent2)
    {
        super(changeEvent2);
    }
}
