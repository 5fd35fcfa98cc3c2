package com.quarelia;

/**
 * Thrown where a settings panel can't build its components.
 */
public class ComponentException extends RuntimeException
{
}
