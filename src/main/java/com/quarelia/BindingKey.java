package com.quarelia;

public class BindingKey<T>
{
}
