/*
 * Task that holds a list of BaseTask2 observers, setting each observer's owner to itself when
 * added and clearing it when removed. Changes made while isOnMainThread() is true take owner.lock
 * and call notifyAll, so waiters on that lock wake up. Other calls change the list without that
 * lock. collectInto and findResult always lock; findResult hands out the most recently added
 * observer, and execute prunes observers that report finished.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObserverList extends Task4 {
	/**
	 * Can hold duplicates: add does not check membership, and removal takes out only the first
	 * equal element.
	 */
	private final ArrayList observers = new ArrayList(); // of BaseTask2

	private static final java.lang.String decodedLabel;

	public ObserverList(String label, LabelStyle allowFreeze) {
		super(label, allowFreeze);
	}

	@Override
	public String toString() {
		// Appends the table suffix, the observer count and a closing parenthesis to the base text.
		return super.toString() + decodedLabel + observers.size() + ")";
	}

	@Override
	int countPending(){
		// The lock is taken only on the main thread, matching the mutators.
		if(isOnMainThread())
			synchronized (owner.lock){
				return currentSize();
			}
		else
			return currentSize();
	}

	private int currentSize(){
		return observers.size();
	}

	public void remove(BaseTask2 observer) {
		if (!isOnMainThread())
			removeObserver(observer);
		else
			synchronized (owner.lock) {
				removeObserver(observer);
				owner.lock.notifyAll();
			}
	}

	private void removeObserver(BaseTask2 observer) {
		int i = observers.indexOf(observer);
		if (i < 0)
			return;
		observers.remove(i);
		// The owner is cleared only when the observer was found in the list.
		observer.setOwner((ObserverList) null);
	}

	public void add(BaseTask2 observer) {
		if (!isOnMainThread())
			addObserver(observer);
		else
			synchronized (owner.lock) {
				addObserver(observer);
				owner.lock.notifyAll();
			}
	}

	private void addObserver(BaseTask2 observer) {
		observers.add(observer);
		observer.setOwner(this);
	}

	/**
	 * Starts the given job: it is queued under this task, where the scheduler's worker takes it and runs it.
	 */
	public void start(BaseTask2 job) {
		add(job);
	}

	public void moveToEnd(BaseTask2 observer) {
		if (!isOnMainThread()) {
			moveToEndInternal(observer);
		} else {
			// Unlike add and remove, moving an observer does not notify waiters.
			synchronized (owner.lock) {
				moveToEndInternal(observer);
			}
		}
	}

	private void moveToEndInternal(BaseTask2 observer) {
		// For example, [a, b, c] with a becomes [b, c, a]. An absent or already-last observer
		// leaves the list unchanged.
		int i = observers.indexOf(observer);
		if (i < 0)
			return;
		if (i == observers.size() - 1)
			return;
		observers.remove(observer);
		observers.add(observer);
	}

	public void addAll(List localObservers) {
		// Null or empty input returns before any lock is taken or notifyAll is called.
		if (localObservers == null || localObservers.size() == 0)
			return;
		if (!isOnMainThread())
			addAllInternal(localObservers);
		else
			synchronized (owner.lock) {
				addAllInternal(localObservers);
				owner.lock.notifyAll();
			}
	}

	private void addAllInternal(List localObservers) {
		observers.addAll(localObservers);
		for (int i = 0; i < localObservers.size(); i++)
			((BaseTask2) localObservers.get(i)).setOwner(this);
	}

	@Override
	void collectInto(ArrayList localObservers) {
		synchronized (owner.lock) {
			localObservers.addAll(observers);
		}
	}

	@Override
	public BaseTask2 findResult() {
		synchronized (owner.lock) {
			final int size = observers.size();
			if (size == 0)
				return null;
			// Takes from the end, so observers come out last-in, first-out.
			BaseTask2 result = (BaseTask2) observers.remove(size - 1);
			owner.lock.notifyAll();
			return result;
		}
	}

	@Override
	public void dump(String prefix) {
		System.err.println(prefix + toString());
	}

	@Override
	protected void execute() {
		// Iterates over a copy so removeObserver can shrink the live list without breaking the
		// iterator; null elements are skipped.
		for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();) {
			final BaseTask2 observer = (BaseTask2) i.next();
			if (observer == null)
				continue;
			if (observer.isFinished()) {
				removeObserver(observer);
			}
		}
	}

	static {
		// Decodes the label suffix
		char[] chars = "".toCharArray();
		int i = 0;
		// The guard keeps the do-while from running on an empty array. Otherwise each char is
		// XORed with 111 and a seven-value position key.
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
			case 0:
				key = 50;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 36;
				break;
			case 4:
				key = 18;
				break;
			case 5:
				key = 19;
				break;
			default:
				key = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ (111 ^ key));
			i++;
		} while (i < chars.length);
		decodedLabel = new String(chars).intern();
	}
}
