package com.quarelia;

public class BlockVisitor
{
    public Object context;
    public Object store;
    public Object store2;
    private static String lookupName;
    private ChangeEvent2 changeEvent2;

    /** A visitor that collects no change (the resolvers made for a store alone). */
    protected BlockVisitor()
    {
    }

    public BlockVisitor(ChangeEvent2 changeEvent2)
    {
        this.changeEvent2 = changeEvent2;
    }

    public static String lookupName(BlockVisitor blockVisitor, String text)
    {
        return lookupName;
    }
}
