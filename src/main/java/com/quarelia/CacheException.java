package com.quarelia;

/**
 * Thrown where a cached file can't be written or read.
 */
public class CacheException extends RuntimeException
{
}
