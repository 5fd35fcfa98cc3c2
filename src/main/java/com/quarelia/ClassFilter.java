package com.quarelia;

public class ClassFilter
{
}
