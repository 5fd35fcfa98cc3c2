package com.quarelia;

public class ArgumentInfo
{
    public static final Object WORKFLOW_FORMULAS = new Object();
}
