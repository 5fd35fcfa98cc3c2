/*
 * Captures the inputs of a render: the table, the size, the options, the flags, the filter and the
 * table's version at construction. Two keys are equal only when all of these match, so a key built
 * before the table's version changes compares unequal to one built after.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AbstractPanelModel;
import com.quarelia.DataTable2;
import com.quarelia.DataVersion;
import com.quarelia.util.PointHandler;
import com.quarelia.util.ValueUtils;

public class RenderKey {
    /**
     * Compared by identity in equals, so an equal but distinct table gives a different key.
     */
    final DataTable2 model;

    final int width;
    final int height;

    final AbstractPanelModel options;

    final boolean enabled;
    final PointHandler filter;
    /**
     * Snapshot of the model's version taken in the constructor; it does not follow later changes
     * to the table.
     */
    final DataVersion layout;
    final int depth;
    final boolean useCache;
    final boolean useLabels;
    final boolean useHeader;

    public RenderKey(DataTable2 model, int width, int height, AbstractPanelModel options, boolean enabled, int depth, boolean useCache, boolean useLabels, boolean useHeader) {
        // Same as the filter constructor with a null filter.
        this(model, width, height, options, enabled, null, true, depth, useCache, useLabels, useHeader);
    }

    public RenderKey(DataTable2 model, int width, int height, AbstractPanelModel options, boolean enabled, PointHandler filter, int depth, boolean useCache, boolean useLabels, boolean useHeader) {
        this(model, width, height, options, enabled, filter, true, depth, useCache, useLabels, useHeader);
    }

    private RenderKey(DataTable2 model, int width, int height, AbstractPanelModel options, boolean enabled, PointHandler filter, boolean skipFiltered, int depth, boolean useCache, boolean useLabels, boolean useHeader) {
        this.model = model;
        this.width = width;
        this.height = height;
        this.options = options;
        this.enabled = enabled;
        this.filter = filter;
        this.layout = model.getVersion();
        this.depth = depth;
        this.useCache = useCache;
        this.useLabels = useLabels;
        this.useHeader = useHeader;
    }

    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof RenderKey)) return false;
        RenderKey key = (RenderKey) obj;

        if (key.model != this.model) return false;

        if (key.width != this.width) return false;

        if (key.height != this.height) return false;

        // Options and filter are compared by value through ValueUtils, unlike the model.
        if (!ValueUtils.equalObjects(key.options, this.options)) return false;

        if (key.enabled != this.enabled) return false;

        if (key.depth != this.depth) return false;

        if (key.useCache != this.useCache) return false;

        if (key.useLabels != this.useLabels) return false;

        if (key.useHeader != this.useHeader) return false;

        if (!ValueUtils.equalObjects(key.filter, this.filter)) return false;

        // Checked last; the version comparison runs only once all cheaper fields match.
        if (!key.layout.isSameAs(this.layout)) return false;

        return true;
    }

}
