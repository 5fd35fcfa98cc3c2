/*
 * Resolves to the same RowProvider given at construction, whatever settings are passed to resolve.
 */
package com.quarelia.datamodel;

public class ConstantSource implements ItemResolver {

    private final RowProvider source;

    public ConstantSource(RowProvider source) {
        this.source = source;
    }

    @Override
    public RowProvider resolve(Settings2 settings) {
        return source;
    }
}
