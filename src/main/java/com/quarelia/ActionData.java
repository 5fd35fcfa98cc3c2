/*
 * An empty class: no fields, no constructors beyond the default, no methods.
 */
package com.quarelia;

public class ActionData
{
}
