package com.quarelia;

public class BufferMatcher
{
}
