package com.quarelia.datamodel;

/** An entry that {@link AllTypeProvider} keeps by output name; no members are called on it. */
public class ProviderEntry implements TaskMarker {
}
