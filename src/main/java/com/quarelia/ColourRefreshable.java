package com.quarelia;

public interface ColourRefreshable
{
}
