package com.quarelia;

public class CountedName
{
}
