package com.quarelia;

public class Cache2<T>
{
}
