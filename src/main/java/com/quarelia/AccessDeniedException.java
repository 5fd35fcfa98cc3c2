package com.quarelia;

/**
 * Thrown where the user may not open a project.
 */
public class AccessDeniedException extends RuntimeException
{
}
