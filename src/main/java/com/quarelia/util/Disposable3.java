/*
 * Declares one method, release, which takes and returns nothing.
 */
package com.quarelia.util;

public interface Disposable3 {

    void release();

}
