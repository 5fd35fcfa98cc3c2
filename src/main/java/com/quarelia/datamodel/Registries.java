/*
 * Holds two shared, static FactoryTable instances, FACTORY and LOOKUP, created at class load.
 */
package com.quarelia.datamodel;

public class Registries {
    public static final FactoryTable FACTORY = new FactoryTable<>();
    public static final FactoryTable LOOKUP = new FactoryTable<>();
}
