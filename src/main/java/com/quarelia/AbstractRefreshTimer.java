package com.quarelia;

public class AbstractRefreshTimer
{
}
