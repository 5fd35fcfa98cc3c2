package com.quarelia.datamodel;

import com.quarelia.dm.SyncManager;
import com.quarelia.util.OperationException;
import com.quarelia.util.WrappedException;

import java.util.Objects;

public class ReadLockSession {

	private TransactionService source;
	private DockerCommands target;
	private SyncManager lockManager;
	private ExecutionContext options;
	private boolean locked;

	public ReadLockSession(TransactionService source, SyncManager lockManager, ExecutionContext options, DockerCommands target) {
		this.source = Objects.requireNonNull(source);
		this.lockManager = Objects.requireNonNull(lockManager);
		this.target = Objects.requireNonNull(target);
		this.options = Objects.requireNonNull(options);
		this.locked = false;
	}

	/**
	 * Takes the read lock until {@link #unlockRead()} is called on this instance.
	 * 
	 * @see #unlockRead()
	 */
	public void lockRead() {
		try {
			this.lockManager.lock.readLock().lockInterruptibly();
			this.locked = true;
		} catch (InterruptedException e) {
			throw new WrappedException(e);
		}
	}

	/**
	 * Removes the read lock previously obtained by {@link #lockRead()}.
	 * 
	 * @see #lockRead()
	 */
	public void unlockRead() {
		if (locked) {
			lockManager.lock.readLock().unlock();
			locked = false;
		}
	}

	/**
	 * Removes the read lock previously obtained by {@link #lockRead()}, then hands
	 * the source, target and options to the cache cleaner. No
	 * {@link #unlockRead()} is required afterwards.
	 * 
	 * @see #lockRead()
	 * @see #unlockRead()
	 * @throws OperationException
	 *                 The cache cleaner failed.
	 */
	public void releaseAndSave() throws OperationException {
		unlockRead();
		lockManager.scheduleCleanup(source, target, options);
	}

}
