package com.quarelia;

public interface ContentProvider
{
}
