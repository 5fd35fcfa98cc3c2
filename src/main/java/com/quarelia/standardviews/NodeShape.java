package com.quarelia.standardviews;

/**
 * The shape of a node in the network view. legacyName is the value saved for the shape
 * (NetworkOptionsHandler's shapeProperty).
 */
public enum NodeShape {
	CIRCLE("circle");

	public final String legacyName;

	NodeShape(String legacyName) {
		this.legacyName = legacyName;
	}

	/** The shape saved under the name; the circle where none or an unknown one is saved. */
	public static NodeShape fromLegacyName(String name) {
		for (NodeShape shape : values()) {
			if (shape.legacyName.equals(name)) {
				return shape;
			}
		}
		return CIRCLE;
	}
}
