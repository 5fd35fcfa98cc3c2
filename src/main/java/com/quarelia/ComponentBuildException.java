package com.quarelia;

public class ComponentBuildException
{
}
