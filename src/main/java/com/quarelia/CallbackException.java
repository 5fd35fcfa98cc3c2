package com.quarelia;

/**
 * Thrown by a callback that hands on the results of a running request.
 */
public class CallbackException extends Exception
{
}
