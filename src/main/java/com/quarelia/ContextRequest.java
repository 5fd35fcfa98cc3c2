/*
 * Carries a single change set in its public drawing field.
 */
package com.quarelia;

public class ContextRequest
{
    public ChangeSet drawing;
}
