package com.quarelia;

public class BaseSingleton<T, U, V>
{
}
