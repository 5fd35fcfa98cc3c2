/*
 * Hands out the exception as a plain Object, so callers must cast it.
 */
package com.quarelia;

public interface CompletionListener
{
    Object getException();
}
