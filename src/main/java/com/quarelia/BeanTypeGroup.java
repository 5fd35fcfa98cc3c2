/*
 * Empty class declaring no fields, constructors or methods of its own.
 */
package com.quarelia;

public class BeanTypeGroup
{
}
