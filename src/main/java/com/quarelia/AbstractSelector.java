package com.quarelia;

public class AbstractSelector<T, U, V>
{
}
