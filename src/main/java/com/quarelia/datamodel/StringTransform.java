package com.quarelia.datamodel;

@FunctionalInterface
interface StringTransform<E extends Exception> {

    String transform(DataRecord data, String input) throws E;

}
