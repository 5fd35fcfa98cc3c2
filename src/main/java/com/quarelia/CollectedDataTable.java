/*
 * Declares an empty public class with no state or behaviour.
 */
package com.quarelia;

public class CollectedDataTable
{
}
