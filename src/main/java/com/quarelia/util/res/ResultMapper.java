/*
 * Builds a ResourceEntry from a shape container by taking only its last shape and returning that
 * shape's resource, ignoring any earlier shapes.
 */
package com.quarelia.util.res;

import com.quarelia.util.ElementFactory;
import com.quarelia.util.ShapeContainer;
import com.quarelia.util.Diagnostics2;

import java.io.IOException;

class ResultMapper implements ElementFactory<ResourceEntry, ResultKey> {
	@Override
	public ResourceEntry create(ShapeContainer<ResourceEntry, ResultKey> shapes) throws Diagnostics2, IOException {
		return shapes.getLast().getResource();
	}
}
