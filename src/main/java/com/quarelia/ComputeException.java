package com.quarelia;

/**
 * Thrown where an operation can't compute its result.
 */
public class ComputeException extends RuntimeException
{
}
