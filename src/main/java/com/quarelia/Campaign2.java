package com.quarelia;

public interface Campaign2
{
}
