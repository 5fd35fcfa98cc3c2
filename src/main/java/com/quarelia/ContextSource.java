package com.quarelia;

public class ContextSource
{
}
