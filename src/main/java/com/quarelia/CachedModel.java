package com.quarelia;

public class CachedModel
{
}
