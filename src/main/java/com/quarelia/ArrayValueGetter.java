package com.quarelia;

public class ArrayValueGetter
{
}
