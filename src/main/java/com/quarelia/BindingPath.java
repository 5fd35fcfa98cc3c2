package com.quarelia;

public class BindingPath<T>
{
}
