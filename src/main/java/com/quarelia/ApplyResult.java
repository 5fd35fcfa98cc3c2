package com.quarelia;

public class ApplyResult
{
    public static ApplyResult ALREADY_APPLIED;
    public static ApplyResult INVALID_MODEL_RESULT;
    public static ApplyResult NAIVE_CONFLICT;
}
