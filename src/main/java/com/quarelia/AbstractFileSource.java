package com.quarelia;

public class AbstractFileSource<T>
{
}
