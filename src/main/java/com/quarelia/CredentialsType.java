/*
 * Two constants, CREDENTIALS_FILE and AUTOMATIC, with no fields or behaviour.
 */
package com.quarelia;

public enum CredentialsType
{
    CREDENTIALS_FILE, AUTOMATIC;
}
