/*
 * An empty class with no fields or methods, so instances carry no state.
 */
package com.quarelia;

public class RowContent {
}
