package com.quarelia;

public class ComponentValues
{
}
