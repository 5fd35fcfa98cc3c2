package com.quarelia;

public class BlockVisitor
{
    public Context2 context;
    public Context2 store;
    public Object store2;
    private static String lookupName;
    private ChangeEvent2 changeEvent2;
    private ChangeEvent3 changeEvent3;

    public BlockVisitor(ChangeEvent2 changeEvent2)
    {
        this.changeEvent2 = changeEvent2;
    }

    public BlockVisitor(ChangeEvent3 changeEvent3)
    {
        this.changeEvent3 = changeEvent3;
    }

    public static String lookupName(BlockVisitor blockVisitor, String text)
    {
        return lookupName;
    }
}
