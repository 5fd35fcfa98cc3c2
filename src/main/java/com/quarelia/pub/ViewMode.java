package com.quarelia.pub;

/**
 * The view mode choices of the bean model.
 */
public enum ViewMode {
    CUSTOM;

    /** The view type catalog of this mode: the type of the same name, whose registered versions the mode's views take. */
    public Catalog2 getViewCatalog() {
        return Catalog2.forId(name());
    }
}
