/*
 * Mutable holder for a single Metric2, read and written directly through its public field.
 */
package com.quarelia.util;

public class ValueHolder2 {

    public Metric2 value;

}
