package com.quarelia;

public class ContextNode
{
}
