package com.quarelia;

public class ContextKeys
{
    public static final Object ITEM_SET = new Object();
}
