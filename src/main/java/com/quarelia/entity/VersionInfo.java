package com.quarelia.entity;

public class VersionInfo {

    public final int version;
    public final boolean active;
    public final String label;

    VersionInfo(int version, boolean active, String label) {
        this.version = version;
        this.active = active;
        this.label = label;
    }

    @Override
    public String toString() {
        return version + "/" + active + "/" + label;
    }

}
