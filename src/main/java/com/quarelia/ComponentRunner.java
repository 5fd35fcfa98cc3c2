package com.quarelia;

public class ComponentRunner
{
}
