package com.quarelia;

public class AbstractListSummary<T>
{
}
