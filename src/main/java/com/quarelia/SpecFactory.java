package com.quarelia;

import java.util.ArrayList;

public abstract class SpecFactory {

    public final static ArrayList<SpecFactory> primaryFactories = new ArrayList<SpecFactory>();

    public final static ArrayList<SpecFactory> secondaryFactories = new ArrayList<SpecFactory>();

    static {

        primaryFactories.add(new SingleItemFactoryB());

        secondaryFactories.add(new SingleItemFactoryA());
        
    }

    public abstract Spec[] createSpecs(DataSource dd, boolean charting);
}
