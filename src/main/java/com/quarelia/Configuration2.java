package com.quarelia;

public class Configuration2<T, U, V>
{
}
