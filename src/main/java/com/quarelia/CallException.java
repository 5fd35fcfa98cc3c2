package com.quarelia;

/** Thrown when a call of a formula function fails. */
public class CallException extends Exception
{
}
