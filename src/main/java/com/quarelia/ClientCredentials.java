/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.quarelia;

public class ClientCredentials
{
}
