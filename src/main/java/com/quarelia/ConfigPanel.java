package com.quarelia;

public class ConfigPanel<T, U, V>
{
}
