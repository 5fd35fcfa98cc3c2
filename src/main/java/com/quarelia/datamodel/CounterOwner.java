package com.quarelia.datamodel;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the progress events that its {@link CounterListener} hears (starts and events) and shows them anew on each. */
abstract class CounterOwner {

	final AtomicInteger startCount = new AtomicInteger();

	final AtomicInteger handleCount = new AtomicInteger();

	abstract void refresh();
}
