/*
 * An empty class; CheckboxTreePanel passes a new instance to its owner on each change.
 */
package com.quarelia;

public class CheckChangeEvent
{
}
