package com.quarelia.queryapi;

/**
 * The type of {@link NamedSource} nodes: a source, whose queries {@link PayloadTypeResolver} builds.
 */
public final class NamedSourceType extends QueryTypeDescriptor<NamedSource> {

    public static final NamedSourceType INSTANCE = new NamedSourceType();

    private NamedSourceType() {
    }

    @Override
    public String getName() {
        return NamedSource.class.getSimpleName();
    }

    @Override
    public FeatureFlags2 getCategory() {
        return FeatureFlags2.SOURCE;
    }

    @Override
    public QueryFactory<NamedSource> getFactory() {
        return new PayloadTypeResolver();
    }
}
