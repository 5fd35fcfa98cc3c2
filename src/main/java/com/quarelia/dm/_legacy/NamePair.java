/*
 * Holds two strings set once at construction; the constructor also records a marker when PairState
 * is not ready.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Markers;

/**
 * A pair of names.
 */
class NamePair
{
    final String first;
    final String second;

    NamePair(String first, String second) {
        boolean ready = PairState.isReady();
        this.first = first;
        this.second = second;
        if (!ready) {
            Markers.mark(new String[3]);
        }
    }
    }
