package com.quarelia.datamodel;

import java.util.concurrent.Callable;

public abstract class ValueTask<P,V> implements Callable<V>, Provider<P>
{
	private P arg;

	public ValueTask(P arg) { this.arg = arg; }
  
	@Override
	public P get3() { return arg; }
  
	@Override
	public abstract V call() throws Exception;
}
