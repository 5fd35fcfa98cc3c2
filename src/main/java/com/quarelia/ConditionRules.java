package com.quarelia;

public class ConditionRules
{
}
