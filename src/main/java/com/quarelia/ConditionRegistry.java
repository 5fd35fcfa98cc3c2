package com.quarelia;

public class ConditionRegistry
{
}
