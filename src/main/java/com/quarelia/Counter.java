package com.quarelia;

public interface Counter
{
}
