package com.quarelia;

/**
 * Thrown where a user can't be signed in to a channel.
 */
public class AuthenticationException extends RuntimeException
{
}
