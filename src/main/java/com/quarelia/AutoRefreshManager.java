package com.quarelia;

public class AutoRefreshManager
{
}
