/*
 * Immutable pair of an id string and an enabled flag, set once at construction.
 */
package com.quarelia.ent.scheduler.projectautomation;

final class AutomationEntry {
    public final String id;
    public final boolean enabled;

    public AutomationEntry(String id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }
}
