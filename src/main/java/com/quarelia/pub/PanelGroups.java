package com.quarelia.pub;

import com.quarelia.Key2;

/**
 * Groups of panels by the view types they show: the device panels are those of the device views.
 */
public enum PanelGroups {
    DEVICES(Catalog2.DEVICES);

    private final Catalog2[] types;

    PanelGroups(final Catalog2... types) {
        this.types = types;
    }

    /** Whether the panel key belongs to a view type of this group. */
    public boolean contains(final Key2 key) {
        for (final Catalog2 type : types) {
            if (type.matches(key)) {
                return true;
            }
        }
        return false;
    }
}
