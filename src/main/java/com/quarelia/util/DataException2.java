/*
 * A checked exception type that declares no members of its own.
 */
package com.quarelia.util;

public class DataException2 extends Exception {
}
