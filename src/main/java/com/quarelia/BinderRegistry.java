package com.quarelia;

public class BinderRegistry
{
}
