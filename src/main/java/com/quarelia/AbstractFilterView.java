package com.quarelia;

public class AbstractFilterView<T, U, V>
{
}
