package com.quarelia;

public interface ArgumentSource
{
}
