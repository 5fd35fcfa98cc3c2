package com.quarelia;

public interface Context3
{
}
