/*
 * Keeps a per-thread stack of context values of type C and carries the current one into tasks run
 * on other threads. push and pop add and remove a context, enter and exit bracket a scope on the
 * same thread's stack, and current() reads its top. The submit and runAsync overloads without an
 * explicit context read current() on the submitting thread. The task then pushes that value on the
 * worker thread and pops it when done, and a null context runs the task with nothing pushed.
 */
package com.quarelia.util;

import com.google.common.base.Supplier;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ContextBinder<C>
{
	private final ThreadLocal<GuardedStack> contexts = new ContextThreadLocal(this);

	public ContextBinder()
	{
		// The lambda calls contexts.get() only when the hook runs it, so ScopeCallback receives
		// the stack of the thread running the hook, not of the constructing thread.
		HookRegistry.register(() -> new ScopeCallback(this, contexts.get()));
	}

	public C call(Supplier<C> s)
	{
		if (s == null) {
			return null;
		}
		enter();
		try {
			return s.get();
		} finally {
			exit();
		}
	}

	private <T, E extends Exception> T invoke(C ctx, ThrowingSupplier2<T, E> action) throws E
	{
		try {
			if (ctx == null) {
				return action.get();
			}
		} catch (Exception e) {
			// passThrough rethrows the same exception object, so a checked exception from action
			// leaves unwrapped.
			throw passThrough(e);
		}
		push(ctx);
		try {
			return action.get();
		} finally {
			pop();
		}
	}

	private void run(C ctx, Runnable r)
	{
		if (ctx == null) {
			r.run();
			return;
		}
		push(ctx);
		try {
			r.run();
		} finally {
			pop();
		}
	}

	public Releasable bind(C ctx)
	{
		if (ctx == null) {
			return Releasable.NO_OP;
		}
		push(ctx);
		return () -> pop();
	}

	public Releasable bindSupplier(Supplier<C> s)
	{
		return bind(call(s));
	}

	public <T> T callScoped(Supplier<T> s)
	{
		enter();
		try {
			return s.get();
		} finally {
			exit();
		}
	}

	public void push(C ctx)
	{
		contexts.get().push(ctx);
	}

	public void pop()
	{
		contexts.get().pop();
	}

	public void enter()
	{
		contexts.get().enter();
	}

	public void exit()
	{
		contexts.get().exit();
	}

	public C current()
	{
		return (C)contexts.get().peek();
	}

	public Future<?> submit(ExecutorService executor, Runnable r)
	{
		return submit(executor, current(), r);
	}

	public Future<?> submit(ExecutorService executor, C ctx, Runnable r)
	{
		return executor.submit(() ->
		{
			run(ctx, r);
		});
	}

	public <T> Future<T> submit(ExecutorService executor, Callable<T> c)
	{
		return submit(executor, current(), c);
	}

	public <T> Future<T> submit(ExecutorService executor, C ctx, Callable<T> c)
	{
		return executor.submit(() ->
		{
			return invoke(ctx, () -> c.call());
		});
	}

	public CompletableFuture<Void> runAsync(Runnable r)
	{
		return runAsync(current(), r);
	}

	public CompletableFuture<Void> runAsync(C ctx, Runnable r)
	{
		return CompletableFuture.runAsync(() -> run(ctx, r));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Exception> T passThrough(Exception e) throws T
	{
		throw (T)e;
	}
}
