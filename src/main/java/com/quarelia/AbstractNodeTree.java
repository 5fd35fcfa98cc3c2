package com.quarelia;

public class AbstractNodeTree<T, U>
{
}
