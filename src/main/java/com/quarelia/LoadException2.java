/*
 * Checked exception carrying no message or fields of its own; callers must declare or catch it.
 */
package com.quarelia;

public class LoadException2 extends Exception {
}
