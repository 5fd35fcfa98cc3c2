package com.quarelia;

/**
 * The status of a code interpreter call. No status is named in the code here.
 */
public enum CallStatus
{
}
