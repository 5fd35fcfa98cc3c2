package com.quarelia;

public class BaseViewOptions<T>
{
}
