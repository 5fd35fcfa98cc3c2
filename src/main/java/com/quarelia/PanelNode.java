/*
 * An empty class with no state or behaviour, only the implicit no-argument constructor.
 */
package com.quarelia;

public class PanelNode {
}
