package com.quarelia;

import java.util.ArrayList;

/**
 * Makes the specs (sections, panels, options) of a context of type C; each family of factories has its own
 * context and spec types.
 */
public abstract class SpecFactory<C, S> {

    public final static ArrayList<SpecFactory> primaryFactories = new ArrayList<SpecFactory>();

    public final static ArrayList<SpecFactory> secondaryFactories = new ArrayList<SpecFactory>();

    static {

        primaryFactories.add(new SingleItemFactoryB());

        secondaryFactories.add(new SingleItemFactoryA());
        
    }

    public abstract S[] createSpecs(C dd, boolean charting);
}
