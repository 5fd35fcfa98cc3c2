/*
 * An empty class that declares no fields or methods, so its instances hold no state.
 */
package com.quarelia;

public class PaneNode {
}
