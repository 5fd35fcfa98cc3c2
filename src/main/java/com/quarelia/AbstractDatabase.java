package com.quarelia;

public class AbstractDatabase<T>
{
}
