package com.quarelia;

public class ComponentParams
{
}
