package com.quarelia;

public class AbstractQuery<T>
{
}
