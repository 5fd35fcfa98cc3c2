package com.quarelia;

public class CheckableTreeSelector<T>
{
}
