package com.quarelia;

public class ComponentElementBase
{
}
