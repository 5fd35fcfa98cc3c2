package com.quarelia.dm._legacy;

/**
 * A search of map servers whose results ParameterInfo orders by name (the comparator keeps it as its owner).
 */
public interface ServerSearch {
}
