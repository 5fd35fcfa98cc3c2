/*
 * Display field that keeps its registry and gets its value from ResourceLoader2.resolve on the
 * error and parameter resources; all other settings go unchanged to DisplayField.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Color;

class ColoredDisplayField extends DisplayField {
    /**
     * Same registry passed to the superclass constructor.
     */
    final FieldRegistry owner;

    ColoredDisplayField(final FieldRegistry registry, final String identifier, final String description,
                        final Class<?> type, final boolean index, final boolean writable,
                        final Color color) {
        super(registry, identifier, description, type, index, writable, color);
        this.owner = registry;
    }

    @Override
    public Object getValue(final Resource errorResource, final Resource paramResource) {
        // No state of this field is read; the result depends only on the two resources.
        return ResourceLoader2.resolve(errorResource, paramResource);
    }
}
