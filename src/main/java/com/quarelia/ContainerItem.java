package com.quarelia;

public class ContainerItem<T, U, V>
{
}
