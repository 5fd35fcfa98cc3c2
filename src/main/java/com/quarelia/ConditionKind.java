package com.quarelia;

public class ConditionKind
{
}
