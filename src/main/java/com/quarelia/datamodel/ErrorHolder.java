/*
 * Marker-tagged holder that carries one error response in a public field.
 */
package com.quarelia.datamodel;

public class ErrorHolder implements PresetMarker {
	public ErrorResponse error;
}
