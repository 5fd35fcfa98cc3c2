package com.quarelia;

public class BlockVisitor
{
    public Object context;
    public Object store;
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
