/*
 * A class with no members, so it has only the implicit constructor.
 */
package com.quarelia;

public class BeanExporter
{
}
