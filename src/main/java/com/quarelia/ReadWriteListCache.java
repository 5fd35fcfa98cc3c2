package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.Errors;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@DependsOn(
		value = {PlatformSettings.class, ReservedNames.class},
		managed = false
)
public abstract class ReadWriteListCache<T extends Bean> {

	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

	/** Resources held by this cache */
	protected List<Resource> items = new ArrayList<>();

	private static boolean ready;

	static {
		if (!isReady()) {
			setReady(true);
		}
	}

	private static final boolean debugEnabled2;

	static {
		char ac[] = "".toCharArray();
		int l = 0;
		if (ac.length != 0) do {
			int k;
			switch (l % 7) {
			default:
				k = 95;
				break;
			case 1: // '\001'
				k = 7;
				break;
			case 2: // '\002'
				k = 40;
				break;
			case 3: // '\003'
				k = 16;
				break;
			case 4: // '\004'
				k = 113;
				break;
			case 5: // '\005'
				k = 30;
				break;
			case 0: // '\0'
				k = 56;
				break;
			}
			ac[l] = (char)(ac[l] ^ (0x29 ^ k));
			l++;
		} while (l < ac.length);
		String s1 = (new String(ac)).intern();
		debugEnabled2 = RuntimeEnv.getBooleanProperty(s1, false);
	}

	protected ReadWriteListCache() {
	}

	/**
	 * Returns true if the specified resource matches any of the items (files or folders) held by this cache.
	 */
	boolean matchesAny(Resource rFile) {
		return items.stream().anyMatch(rBlockedItem ->{
			try {
				if (rBlockedItem.isFolder())
					return rBlockedItem.accepts(rFile);
				else
					return rFile.matches(rBlockedItem);
			} catch(IOException ex) {
				throw ErrorLogger.wrap(ex);
			}
		});
	}

	/**
	 * Replaces the entries of this cache with those computed for the given owner.
	 */
	public void reload(T ownerInstance, Resource ownerFS) {		
		final boolean postHsqlDbLoad = isReady();
		final Lock lock = this.lock.writeLock();
		try {
			lock.lockInterruptibly();
		} catch (InterruptedException e) {
			Errors.toUnchecked(e);
		}
		try {
			this.items.clear();
			final List<Resource> computed = computeEntries(ownerInstance, ownerFS);
			this.items.addAll(computed);
		} finally {
			lock.unlock();
		}
		if (!postHsqlDbLoad)
			Bean.setStrings(new String[1]);
	}

	/**
	 * Drops every entry of this cache under the write lock, so no stale entry grants access until the next
	 * {@link #reload}.
	 */
	public void clear() {
		final Lock lock = this.lock.writeLock();
		try {
			lock.lockInterruptibly();
		} catch (InterruptedException e) {
			Errors.toUnchecked(e);
		}
		try {
			this.items.clear();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Computes the entries of this cache; called while the write lock is held.
	 *
	 * @return resources which will be immediately used to initialise the cache
	 */
	protected abstract List<Resource> computeEntries(T ownerInstance, Resource ownerFS);

	/**
	 * Returns whether the resource is accessible. Reserved files are refused unless the
	 * flag is set; otherwise access is granted when the filter option is inactive,
	 * when it is required and {@link PlatformSettings#isOverrideEnabled()} is set,
	 * when the resource matches the filter's default value, or when it matches one
	 * of the entries in this cache.
	 * <p/>
	 * Acquires a read lock for the entry check.
	 */
	public final boolean canAccess(ResourceFilterOption filter, Resource rFile) {
		if (ProjectFiles.isExcludedFile(rFile))
			if (!debugEnabled2)
				return false;

		if (!filter.active)
			return true;

		if (filter.isRequired()) {
			if (PlatformSettings.instance.isOverrideEnabled())
				return true;
		}
		try {
			if (rFile.matches(filter.defaultValue()))
				return true;
		} catch (IOException e) {
			throw ErrorLogger.wrap(e);
		}

		final Lock lock = this.lock.readLock();
		try {
			lock.lockInterruptibly();
		} catch (InterruptedException e) {
			Errors.toUnchecked(e);
		}

		try {
			return matchesAny(rFile);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Returns an unmodifiable list of entries managed by this cache instance.
	 */
	public List<Resource> getEntries() {
		final Lock lock = this.lock.readLock();
		try {
			lock.lockInterruptibly();
		} catch (InterruptedException e) {
			Errors.toUnchecked(e);
		}
		try {
			return Collections.unmodifiableList(items);
		} finally {
			lock.unlock();
		}
	}

	public static void setReady(boolean ready) {
		ReadWriteListCache.ready = ready;
	}

	public static boolean isReady() {
		return ready;
	}

	public static boolean isUninitialized() {
		if (isReady()) {
			return false;
		}
		else {
			return true;
		}
	}
}
