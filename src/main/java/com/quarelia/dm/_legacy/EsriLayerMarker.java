/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.quarelia.dm._legacy;

public abstract interface EsriLayerMarker
{
}
