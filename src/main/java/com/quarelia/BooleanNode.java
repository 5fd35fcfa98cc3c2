package com.quarelia;

public class BooleanNode
{
}
