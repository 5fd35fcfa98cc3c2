package com.quarelia;

public class CacheRequestKey
{
}
