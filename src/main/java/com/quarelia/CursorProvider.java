package com.quarelia;

public interface CursorProvider
{
}
