/*
 * Empty class with no fields or methods beyond the implicit constructor.
 */
package com.quarelia;

public class BeanTransferable
{
}
