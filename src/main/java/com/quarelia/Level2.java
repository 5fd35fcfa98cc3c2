/*
 * Declares Level2, a public class with no fields or methods.
 */
package com.quarelia;

public class Level2 {
}
