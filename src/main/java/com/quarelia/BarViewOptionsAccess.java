package com.quarelia;

public interface BarViewOptionsAccess
{
}
