/*
 * Adds nothing to GeoFileMapLayer and behaves exactly as it does.
 */
package com.quarelia;

public class LayerConfig extends GeoFileMapLayer {
}
