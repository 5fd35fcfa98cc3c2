package com.quarelia;

public class CallDepth
{
}
