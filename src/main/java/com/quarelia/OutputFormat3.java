/*
 * Declares a public class that has no fields or methods at all.
 */
package com.quarelia;

public class OutputFormat3 {
}
