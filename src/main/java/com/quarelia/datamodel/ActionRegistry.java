/*
 * Keeps a shared list of chat actions behind a fair ReentrantReadWriteLock. addAction, clear and
 * removeTransaction change the list under the write lock through LockUtils. getActions copies the
 * list under the read lock. A static counter is shared by every instance: the static block sets
 * it, and addAction may raise it by one.
 */
package com.quarelia.datamodel;

import com.quarelia.ChatAction;
import com.quarelia.ExecutionSide;
import com.quarelia.bean.Bean;
import com.quarelia.util.LockUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Thread-safe list of actions, guarded by a fair read/write lock.
 */
public class ActionRegistry {

	private final List<ChatAction> actions;

	private ReadWriteLock lock;

	/**
	 * Shared across all instances and read without the lock.
	 */
	private static int counter;

	static {
		// The counter starts at 0, so initCheck returns 87 here and the counter becomes 119.
		if(initCheck()!=0){
			setCounter(119);
		}
	}

	public ActionRegistry() {
		// Once the static block has run, check is 0 unless the counter was reset to 0.
		int check = initCheck();
		actions = new ArrayList<>();
		lock = new ReentrantReadWriteLock(true);
		if (check != 0) {
			Bean.setStrings(new String[1]);
		}
	}


	public void addAction(ChatAction action, ExecutionSide... visibleTo) {
		int localCounter = getCounter();
		// visibleTo is applied only when it is non-null and non-empty; otherwise the action keeps
		// its current visibility.
		LockUtils.run(lock.writeLock(), () -> {
			if (visibleTo != null && visibleTo.length > 0)
				action.setVisibility(Arrays.asList(visibleTo));
			actions.add(action);
		});
		if(Bean.getRegistryInstance()==null){
			// Writes back the value read before the lock, so a concurrent call can overwrite
			// another call's increment.
			setCounter(localCounter+1);
		}
	}

	public List<ChatAction> getActions() {
		// Returns a new ArrayList, so the caller can iterate it while other threads write.
		return LockUtils.call(lock.readLock(), () -> new ArrayList<>(actions));
	}

	public void clear() {
		LockUtils.run(lock.writeLock(), actions::clear);
	}

	public void removeTransaction(int transactionId){
		LockUtils.run(lock.writeLock(), ()->actions.removeIf(action->action.transactionId==transactionId));
	}


	public static void setCounter(int counter)
	{
		ActionRegistry.counter = counter;
	}


	public static int getCounter()
	{
		return counter;
	}


	public static int initCheck()
	{
		// Returns 87 only while the counter is 0; for example, after the counter is set to 119 it
		// returns 0.
		return (getCounter() == 0) ? 87 : 0;
	}

}
