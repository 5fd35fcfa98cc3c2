package com.quarelia;

public class AdapterStep<T>
{
}
