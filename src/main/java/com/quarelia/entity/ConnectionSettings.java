/*
 * Immutable holder of one connection's title, description, URL, label, enabled flag and key, all
 * fixed by the constructor and read directly through package-private fields.
 */
package com.quarelia.entity;

final class ConnectionSettings {

    final String title;
    final String description;
    final String url;
    final String label;
    final boolean enabled;
    final String key;

    ConnectionSettings(String title, String description, String url, String label, boolean enabled, String key) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.label = label;
        this.enabled = enabled;
        this.key = key;
    }

}
