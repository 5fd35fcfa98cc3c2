package com.quarelia;

public class ConditionSet
{
}
