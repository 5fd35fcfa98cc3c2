package com.quarelia.datamodel;

import java.util.concurrent.Callable;

public abstract class ValueTask<P,V> implements Callable<V>, Provider<P>
{
	private P arg;

	/** The state marker that pool loops read; non-zero on the normal path, where every task is visited. */
	private static int stateCode = 1;

	public ValueTask(P arg) { this.arg = arg; }
  
	@Override
	public P get3() { return arg; }
  
	@Override
	public abstract V call() throws Exception;

	public static int getStateCode() { return stateCode; }
}
