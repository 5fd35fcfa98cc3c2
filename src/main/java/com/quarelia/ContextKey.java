package com.quarelia;

public class ContextKey
{
}
