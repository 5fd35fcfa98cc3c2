package com.quarelia;

public interface ColumnMatch
{
}
