package com.quarelia;

public class ColumnAspect<T>
{
}
