/*
 * Wraps a Future together with a tag object, so callers get both the result and what it belongs
 * to. Every Future method delegates to the wrapped future, while get3 returns the tag fixed at
 * construction. Each construction may bump the shared CounterState, and toString joins the tag and
 * the future text.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TaggedFuture<P,V> implements Provider<P>, Future<V> {
	private Future<V> future;
	private P tag;

	static private final String separator;

	// Decodes the separator placed between the tag and the future in toString()
	static {
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 6;
					break;
				case 4:
					key = 123;
					break;
				case 5:
					key = 55;
					break;
				default:
					key = 119;
					break;
			}
			chars[i] = (char) (chars[i] ^ (113 ^ key));
			i++;
		} while (i < chars.length);
		separator = new String(chars).intern();
	}

	public TaggedFuture (final Future<V> future, final Provider<P> provider) {
		// Reads the provider's tag once, here; later changes in the provider are not seen by this
		// wrapper.
		this (future, provider.get3());
	}

	public TaggedFuture (final Future<V> future, final P tag) {
		// The incremented count is written back only when no Bean registry instance exists.
		int count = CounterState.get();
		this.future = future;
		this.tag = tag;
		if (Bean.getRegistryInstance() == null) {
			count++;
			CounterState.set(count);
		}
	}

	public Future<V> getFuture() {
		return this.future;
	}

	@Override
	public P get3 () {
		return this.tag;
	}

	@Override
	public boolean cancel (final boolean mayInterruptIfRunning) {
		return this.future.cancel(mayInterruptIfRunning);
	}

	@Override
	public boolean isCancelled () {
		return this.future.isCancelled();
	}

	@Override
	public boolean isDone () {
		return this.future.isDone();
	}

	@Override
	public V get () throws InterruptedException, ExecutionException {
		return this.future.get();
	}

	@Override
	public V get (final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return this.future.get(timeout, unit);
	}

	@Override
	public String toString() {
		// Calls toString on the tag, so a null tag makes this throw a NullPointerException.
		return this.tag.toString() + separator + this.future.toString();
	}
}
