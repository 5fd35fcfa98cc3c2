package com.quarelia;

public class BaseNode
{
}
