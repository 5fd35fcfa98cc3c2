/*
 * A Runnable that hands one StateChangeEvent to the Callback2 listeners in a shared HashSet, for a
 * Dispatcher to run later. Listeners are called in the set's iteration order, which a HashSet does
 * not fix.
 */
package com.quarelia.util;

import java.util.HashSet;
import java.util.Iterator;

class ListenerNotifier implements Runnable {
    ListenerNotifier(Dispatcher dispatcher, HashSet listeners, StateChangeEvent context) {
        this.dispatcher = dispatcher;
        this.listeners = listeners;
        this.context = context;
    }

    final Dispatcher dispatcher;
    final HashSet listeners;
    final StateChangeEvent context;

    @Override
    public void run() {
        com.quarelia.bean.Bean[] stack = DragState.getStackTrace();

        // Walks the live set, not a copy, so adding or removing listeners during handle makes the
        // fail-fast iterator throw ConcurrentModificationException.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            // Every element must be a Callback2, or the cast throws ClassCastException.
            Callback2 callback = (Callback2) iterator.next();
            callback.handle(context);
            // stops after the first listener when an array was returned
            if (stack != null) {
                break;
            }
        }
    }
}
