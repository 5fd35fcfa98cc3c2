package com.quarelia;

/**
 * The grammar text builder under the name that TagParser uses; all of its work is {@link CodeWriter}'s.
 */
public class CodeBuilder extends CodeWriter
{
}
