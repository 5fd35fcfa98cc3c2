package com.quarelia;

public interface BlockVisitable
{
}
