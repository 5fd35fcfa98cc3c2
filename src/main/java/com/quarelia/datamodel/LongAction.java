package com.quarelia.datamodel;

@FunctionalInterface
interface LongAction {
    /**
     * Performs this operation on the given argument.
     *
     * @param value the input argument
     */
    void accept(long value) throws Exception;
}
