/*
 * An enum of link element types that holds only TEXT.
 */
package com.quarelia;

public enum LinkElementType {
	TEXT;
}
