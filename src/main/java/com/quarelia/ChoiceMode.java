/*
 * An enum of choice modes that declares a single constant, ALL.
 */
package com.quarelia;

public enum ChoiceMode
{
    ALL;
}
