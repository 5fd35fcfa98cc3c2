package com.quarelia.datamodel;

public class Registries {
    public static final FactoryTable FACTORY = new FactoryTable<>();
    public static final LookupTable LOOKUP = new LookupTable<>();
}
