package com.quarelia.datamodel;

public class DefaultOptimisationSettings extends DataSource3 {

    /** Shared instance. */
    public static final DefaultOptimisationSettings INSTANCE = new DefaultOptimisationSettings();

    private DefaultOptimisationSettings() {}
}
