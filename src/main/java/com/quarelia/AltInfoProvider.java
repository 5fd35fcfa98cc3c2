package com.quarelia;

public interface AltInfoProvider
{
}
