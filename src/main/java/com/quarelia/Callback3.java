package com.quarelia;

public interface Callback3 {
    void call();

    /** The same as {@link #call()}, under the name the adapters that notify their callbacks use (SummaryViewAdapter). */
    default void invoke() {
        call();
    }
}
