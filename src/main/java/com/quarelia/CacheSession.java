package com.quarelia;

public class CacheSession
{
}
