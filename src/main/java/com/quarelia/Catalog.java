/*
 * A class with no fields, methods or behaviour of its own.
 */
package com.quarelia;

public class Catalog
{
}
