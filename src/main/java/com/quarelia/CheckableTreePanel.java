package com.quarelia;

public class CheckableTreePanel<T>
{
}
