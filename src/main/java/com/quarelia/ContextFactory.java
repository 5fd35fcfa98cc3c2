package com.quarelia;

public class ContextFactory
{
}
