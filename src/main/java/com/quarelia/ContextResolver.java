package com.quarelia;

public interface ContextResolver
{
}
