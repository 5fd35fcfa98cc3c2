/*
 * Mirrors the error list of a Session3 source into WarningManager's data-engine issue. create
 * registers the instance as a listener, but execute does nothing until activate sets the active
 * flag. Each execute stores source.getErrors() under the write lock and builds a key from it. It
 * then raises or clears the issue only when that key differs from the last one. describe, allReady
 * and getKey read the stored list under the read lock, and both join helpers first narrow it with
 * selectActive.
 */
package com.quarelia;

import com.quarelia.resman.WarningManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

public class ResourceSelector implements VoidAction {
	private final Session3 source;
	private final ReadWriteLock lock;
	/**
	 * Starts empty, so before the first execute, describe and getKey return null and allReady
	 * returns true.
	 */
	private List<FarmError> items = Collections.emptyList();
	/**
	 * Starts null, so a first execute that finds no selected errors neither raises nor clears the
	 * issue, because null equals null.
	 */
	private String lastKey = null;

	/**
	 * Read in execute without taking the lock, and set only by activate.
	 */
	private volatile boolean active;

	// Encoded string table, decoded when the class is loaded
	private static final String[] STRINGS;

	static {
		String[] strings = new String[2];
		decodeChunks(strings, 0, "", 2, 114);
		STRINGS = strings;
	}

	private static int decodeChunks(String[] target, int index, String data, int chunkLength, int key) {
		int length = data.length();
		int offset = -1;
		if (length == 0) return index;
		while (true) {
			offset++;
			target[index++] = unmask(data.substring(offset, offset + chunkLength).toCharArray(), key);
			if ((offset += chunkLength) >= length) {
				return index;
			}
			chunkLength = data.charAt(offset);
		}
	}

	private static String unmask(char[] chars, int key) {
		int pos = 0;
		// A chunk of at most one character is unmasked before the bounds check
		if (chars.length <= 1) {
			chars[pos] = unmaskChar(chars[pos], pos, key);
			pos++;
		}
		for (; pos < chars.length; pos++) {
			chars[pos] = unmaskChar(chars[pos], pos, key);
		}
		return new String(chars).intern();
	}

	private static char unmaskChar(char c, int pos, int key) {
		int mask;
		switch (pos % 7) {
			case 0:
				mask = 64;
				break;
			case 1:
				mask = 107;
				break;
			case 2:
				mask = 42;
				break;
			case 3:
				mask = 27;
				break;
			case 4:
				mask = 69;
				break;
			case 5:
				mask = 13;
				break;
			default:
				mask = 40;
				break;
		}
		return (char) (c ^ (key ^ mask));
	}

	/**
	 * Private, so instances come from create, which also registers the listener.
	 */
	private ResourceSelector(Session3 source) {
		this.source = Objects.requireNonNull(source);
		this.active = false;
		this.lock = new ReentrantReadWriteLock();
	}

	/**
	 * Runs execute at once, so errors already present are reported without waiting for the next
	 * notification.
	 */
	public void activate() {
		active = true;
		execute();
	}

	@Override
	public void execute() {
		if (!active) {
			return;
		}
		try {
			// If the thread is interrupted while waiting, the lock was never taken, so rethrowing
			// unchecked here needs no unlock.
			lock.writeLock().lockInterruptibly();
		} catch (InterruptedException e) {
			throw new com.quarelia.util.UncheckedInterruptedException(e);
		}
		try {
			items = Collections.unmodifiableList(source.getErrors());
			String key = joinKeys(items);
			// Reports only changes. For example, two runs that both produce key "A" call
			// raiseDataEngineIssue once, and a later run with no errors gives a null key and
			// clears the issue.
			if (!Objects.equals(key, lastKey)) {
				lastKey = key;
				if (key != null) {
					WarningManager.instance.raiseDataEngineIssue(key);
				} else {
					WarningManager.instance.clearDataEngineIssue();
				}
			}
		} finally {
			lock.writeLock().unlock();
		}
	}

	public String describe() {
		try {
			lock.readLock().lockInterruptibly();
		} catch (InterruptedException e) {
			throw new com.quarelia.util.UncheckedInterruptedException(e);
		}
		try {
			return joinNames(items);
		} finally {
			lock.readLock().unlock();
		}
	}

	public boolean allReady() {
		try {
			lock.readLock().lockInterruptibly();
		} catch (InterruptedException e) {
			throw new com.quarelia.util.UncheckedInterruptedException(e);
		}
		try {
			// allMatch is true on an empty list, so no errors counts as all ready.
			return items.stream().allMatch(fe -> fe.status.isReady());
		} finally {
			lock.readLock().unlock();
		}
	}

	public String getKey() {
		try {
			lock.readLock().lockInterruptibly();
		} catch (InterruptedException e) {
			throw new com.quarelia.util.UncheckedInterruptedException(e);
		}
		try {
			return joinKeys(items);
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * Joins descriptions, while joinKeys joins titles; both return null when selectActive leaves
	 * nothing.
	 */
	private String joinNames(List<FarmError> items) {
		items = selectActive(items);
		if (items.isEmpty()) {
			return null;
		}
		return items.stream().map(FarmError::getDescription).collect(Collectors.joining(STRINGS[0]));
	}

	private String joinKeys(List<FarmError> items) {
		items = selectActive(items);
		if (items.isEmpty()) {
			return null;
		}
		return items.stream().map(FarmError::getTitle).collect(Collectors.joining(STRINGS[1]));
	}

	/**
	 * If any error is recoverable, only the last recoverable one is kept. For example, [a, b(rec),
	 * c, d(rec)] gives [d] and [a, b, c] gives [c, b, a]. The reversal works on a new list, so the
	 * stored list is not changed.
	 */
	private List<FarmError> selectActive(List<FarmError> items) {
		FarmError recoverable = null;
		for (FarmError fe : items) {
			if (fe.isRecoverable()) {
				recoverable = fe;
			}
		}
		if (recoverable != null) {
			return List.of(recoverable);
		}
		List<FarmError> reverse = new ArrayList<>(items);
		Collections.reverse(reverse);
		return reverse;
	}

	/**
	 * Registers the listener right after construction. Until activate is called, the notifications
	 * return early because active is false.
	 */
	public static ResourceSelector create(Session3 source) {
		ResourceSelector nw = new ResourceSelector(source);
		source.addListener(nw);
		return nw;
	}

}
