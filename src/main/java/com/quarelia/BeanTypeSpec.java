/*
 * Empty class with no members besides the implicit default constructor.
 */
package com.quarelia;

public class BeanTypeSpec
{
}
