/*
 * An empty class, with no fields, constructors or methods declared.
 */
package com.quarelia;

public class ReportField {
}
