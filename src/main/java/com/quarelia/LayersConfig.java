/*
 * Adds nothing to LayerList and behaves exactly as it does.
 */
package com.quarelia;

public class LayersConfig extends LayerList {
}
