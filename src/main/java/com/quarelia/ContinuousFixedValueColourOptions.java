/*
 * A class with no fields or methods; its instances hold no state.
 */
package com.quarelia;

public class ContinuousFixedValueColourOptions
{
}
