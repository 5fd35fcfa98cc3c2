package com.quarelia;

public class ContextException
{
}
