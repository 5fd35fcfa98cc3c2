package com.quarelia;

public class ComponentHelper
{
}
