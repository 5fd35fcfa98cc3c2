package com.quarelia.datamodel;

import com.quarelia.util.RingBuffer;

/**
 * Utility class to create appropriate model instance depending on configuration.
 */
public class ModelFactory {

    /**
     * Create model instance. Based on {@code approximate} flag either simple or approximated model is created.
     */
    public static <FUNCTION extends TypedDataSource> FunctionSource<FUNCTION> create(
        FUNCTION model,
        boolean approximate,
        RingBuffer<DenseMatrix2> variables,
        int timesInWindow) {
        return approximate
            ? new CachedFunctionWrapper<>(model, variables, timesInWindow)
            : new FunctionModel<>(model);
    }

}
