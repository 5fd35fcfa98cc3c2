package com.quarelia;

public class BlockAction
{
    public static final String ADD = "add";
    public static final String SET = "set";
}
