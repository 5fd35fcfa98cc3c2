package com.quarelia;

public class AbstractRule<T>
{
}
