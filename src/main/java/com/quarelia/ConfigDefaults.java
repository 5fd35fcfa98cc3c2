package com.quarelia;

/**
 * Thrown where settings cannot be set up from their defaults (FileSecuritySettings reports it and shows no editor).
 */
public class ConfigDefaults extends RuntimeException
{
}
