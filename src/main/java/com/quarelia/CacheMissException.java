package com.quarelia;

public class CacheMissException
{
}
