/*
 * Passes each Long it accepts to two consumers, first then second; if the first throws, the second
 * is not called.
 */
package com.quarelia;

import java.util.function.Consumer;

class TeeLongConsumer
    implements Consumer<Long> {

    final Consumer first;
	final Consumer second;

    TeeLongConsumer(Consumer first, Consumer second) {
        this.first = first;
		this.second = second;
    }

    @Override
    public void accept(Long input) {
        first.accept(input);
		second.accept(input);
    }
}
