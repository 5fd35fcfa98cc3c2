package com.quarelia.bean;

/**
 * The cached parser of {@link SaxBuilderCache}, under the name by which some classes call it.
 */
public final class XmlParsers extends SaxBuilderCache {
    private XmlParsers() {
    }
}
