package com.quarelia;

public class ComponentNode
{
}
