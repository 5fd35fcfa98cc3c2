/*
 * Holds two mutable int fields with no behavior of its own.
 */
package com.quarelia.util;

class IntPair {
    int first;

    int second;
}
