/*
 * Names two outcomes a change can end in: DELETED and REVERTED.
 */
package com.quarelia;

public enum ChangeStatus
{
    DELETED, REVERTED;
}
