/*
 * A class with no fields or methods, only its default constructor.
 */
package com.quarelia;

public class ButtonItem
{
}
