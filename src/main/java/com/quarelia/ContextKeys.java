package com.quarelia;

public class ContextKeys
{
    /** The option under which a table keeps its item set (ItemSet2). */
    public static final Property<Object> ITEM_SET = new Property<Object>("itemSet", null, 0);
}
