package com.quarelia;

/**
 * The parser that reports an unexpected separator by a TokenException naming it.
 */
public class TokenParser
{
}
