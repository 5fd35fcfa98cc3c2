package com.quarelia;

public class CheckableList<T>
{
}
