/*
 * Wraps one ResultGroup; hasValue is true when it is non-null.
 */
package com.quarelia.dm._legacy;

class ReportFieldHolder {
    ResultGroup value;

    boolean hasValue() {
        return value != null;
    }
}
