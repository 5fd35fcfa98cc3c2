package com.quarelia;

/**
 * Thrown where a panel can't show the content that it is given.
 */
public class ContentException extends RuntimeException
{
}
