package com.quarelia.dm._legacy;

/**
 * The owner that {@link DataFactory} is made for.
 */
class DataSpecOwner {
}
