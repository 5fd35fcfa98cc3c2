package com.quarelia;

public class ActionPanel<T, U, V>
{
}
