package com.quarelia;

public class BlockAction
{
    public static final Object ADD = new Object();
    public static final Object SET = new Object();
}
