package com.quarelia;

public class BaseMatcher
{
}
