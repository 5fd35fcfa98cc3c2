/*
 * Empty class: no fields, no methods, only the implicit constructor.
 */
package com.quarelia;

public class BeanVisitor
{
}
