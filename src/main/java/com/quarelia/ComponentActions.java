package com.quarelia;

public class ComponentActions
{
}
