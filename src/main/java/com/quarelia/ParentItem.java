/*
 * An empty class that declares no members beyond what Object supplies.
 */
package com.quarelia;

public class ParentItem {
}
