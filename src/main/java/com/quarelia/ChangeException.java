package com.quarelia;

/** Thrown where a {@link Change} cannot be applied to its {@link ChangeTarget}. */
public class ChangeException extends Exception
{
}
