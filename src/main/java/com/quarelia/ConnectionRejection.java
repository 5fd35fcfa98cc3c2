/*
 * An empty class: no fields, no methods, only the implicit default constructor.
 */
package com.quarelia;

public class ConnectionRejection
{
}
