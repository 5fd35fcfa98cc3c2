/*
 * An empty class with no fields, methods or state.
 */
package com.quarelia;

public class LabelList {
}
