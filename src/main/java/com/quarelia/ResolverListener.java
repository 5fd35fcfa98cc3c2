package com.quarelia;

/** Hears of a resolver (the record it is positioned on); answers whether the event was handled. */
public interface ResolverListener {

	public boolean handleEvent(ResolverBase resolver) throws FilterException;
}
