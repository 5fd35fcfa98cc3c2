package com.quarelia.dm._legacy;

import com.quarelia.FieldValue;

/**
 * A value that wraps another one (ThreadFlags processes the value it wraps).
 */
interface WrappedValue {

    /** The wrapped value, or null. */
    FieldValue getSource();
}
