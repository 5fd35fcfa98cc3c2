/*
 * Runs a pending refresh once: it clears the owner's pending flag first, then flushes the held
 * object unless it is empty.
 */
package com.quarelia.dm._legacy;

class RefreshTask3 implements Runnable
{
	RefreshTask3(RefreshContext owner) {
		this.owner = owner;
	}

	final RefreshContext owner;

	@Override
	public void run() {
		if (!owner.pending)
			return;
		owner.pending = false;
		if (owner.holder.get().isEmpty())
			return;
		owner.holder.get().flush();
	}
	
}
