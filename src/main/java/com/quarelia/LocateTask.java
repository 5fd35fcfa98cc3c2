package com.quarelia;

import java.awt.Component;

import com.quarelia.util.ResultTask;

/**
 * Looks for the driver's folder of a {@link DriverJarLocator} on the event thread, asking the user where
 * it is not found: the folder chosen.
 */
class LocateTask extends ResultTask<String> {
    final DriverJarLocator owner;
    final Component parent;

    LocateTask(DriverJarLocator owner, Component parent) {
        this.owner = owner;
        this.parent = parent;
    }

    @Override
    public String call() {
        return owner.searchLocations(parent);
    }
}
