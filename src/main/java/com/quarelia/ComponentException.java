package com.quarelia;

public class ComponentException
{
}
