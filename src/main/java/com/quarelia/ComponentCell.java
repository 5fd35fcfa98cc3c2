package com.quarelia;

public class ComponentCell
{
}
