package com.quarelia;

public class ContextOperation<T>
{
}
