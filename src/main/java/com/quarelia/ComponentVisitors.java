package com.quarelia;

public class ComponentVisitors
{
}
