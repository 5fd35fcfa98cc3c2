package com.quarelia;

public class CheckedItemList<T>
{
}
