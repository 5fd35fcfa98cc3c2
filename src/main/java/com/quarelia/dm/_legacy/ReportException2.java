/*
 * Unchecked exception that adds no message or fields of its own.
 */
package com.quarelia.dm._legacy;

@SuppressWarnings("serial")
class ReportException2 extends RuntimeException {
}
