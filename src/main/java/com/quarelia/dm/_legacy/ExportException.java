/*
 * Checked exception type with no fields or messages of its own.
 */
package com.quarelia.dm._legacy;

public class ExportException extends Exception {
}
