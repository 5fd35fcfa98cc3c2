/*
 * Pairs an ActionLevel with a name; both references are final.
 */
package com.quarelia;

public class NamedSource {
    public final ActionLevel source;
    public final String name;

    public NamedSource(ActionLevel source, String name) {
        this.source = source;
        this.name = name;
    }
}
