package com.quarelia;

public class AssertTarget
{
}
