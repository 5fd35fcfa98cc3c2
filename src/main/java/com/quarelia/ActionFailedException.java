package com.quarelia;

/**
 * Thrown where an action fails: a {@link com.quarelia.util.ActionFailedException} under the name that some callers use.
 */
public class ActionFailedException extends com.quarelia.util.ActionFailedException
{
}
