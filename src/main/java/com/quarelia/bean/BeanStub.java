/*
 * Declares an empty public class with no fields or methods.
 */
package com.quarelia.bean;

public class BeanStub
{
}
