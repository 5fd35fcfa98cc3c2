/*
 * Tracks objects through weak references while a boolean application setting is on. On report it
 * forces collection, counts which tracked objects are still reachable, grouped by class, and shows
 * the counts in an error report. track() appends to one shared list and trims cleared entries once
 * it passes 10000. report() and countInstances() walk the same list under the instance lock.
 * Message text comes from a static table built at class load.
 */
package com.quarelia.util;

import com.quarelia.pub.FeatureOptions;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LeakTracker {

	private static LeakTracker instance = null;

	/**
	 * Guarded by this instance's monitor; entries whose referents were collected are dropped by
	 * purgeCleared() and countInstances().
	 */
	private final List<WeakReference<Object>> references = new LinkedList<WeakReference<Object>>();

	private LeakTracker() {
	}

	public void track(final Object obj) {
		// The setting is read on every call, so switching it off stops new tracking at once.
		if (!getInstance().isTrackingEnabled()) {
			return;
		}

		synchronized (this) {
			// The full scan runs only past this size, not on every add; the list can still grow
			// beyond it if most referents stay alive.
			if (references.size() > 10000) {
				purgeCleared();
			}
			references.add(new WeakReference<Object>(obj));
		}
	}

	/**
	 * Also called from track() while the monitor is already held; Java monitors are reentrant, so
	 * this does not block.
	 */
	private synchronized void purgeCleared() {
		for (final Iterator<WeakReference<Object>> i = references.iterator(); i.hasNext();) {
			if (i.next().get() == null) {
				i.remove();
			}
		}
	}

	public void report(final Component visiblePanel) {
		final String[] exclusions = ObjectSizer.getExclusions();
		if (!getInstance().isTrackingEnabled()) {
			return;
		}

		synchronized (this) {
			if (references.isEmpty()) {
				return; // Do nothing if nothing to report
			}
			System.out.println(strings[6]);
			try {
				MemoryDiagnostics.exhaustHeapSafely();

				// Count the instances of each class in the map
				final Map<Class,Integer> map = new HashMap<Class,Integer>();
				// Counting runs inside the same synchronized block, so track() cannot change the
				// list mid-iteration.
				int totalInstances = countInstances(map);

				// if there are still some left, wait ten seconds then try again
				if (totalInstances > 0) {
					System.out.println(strings[2]);
					ThreadUtil.sleep(10 * 1000L);
					MemoryDiagnostics.exhaustHeapSafely();
					map.clear(); // empty the map and fill it again
					totalInstances = countInstances(map);
				}

				if (map.isEmpty()) {
					System.out.println(strings[4]);
					if (exclusions == null) {
						return;
					}
				}
				// Written to stderr and flushed before the report is built.
				System.err.println(strings[5]+totalInstances+strings[1]);
				FileUtil.forceFlush();
				
				final ErrorReport report = new ErrorReport(visiblePanel);
							
				final String details = ObjectDescriber.describeCounts(map);
				
				// The total and the per-class breakdown form the report details, shown against the
				// given panel.
				report.setDetails((Object) (strings[0]+totalInstances+strings[3]+details)).show();

			} catch (final Exception e) {
				ErrorLogger.printAndReport(e);
			}
		}

	}

	/**
	 * With no exclusions, this removes cleared references as it iterates and counts each live
	 * referent under its class; for example, two live panels and one collected object give {panel
	 * class: 2} and a return of 2.
	 */
	private int countInstances(final Map<Class,Integer> map) {
		final String[] exclusions = ObjectSizer.getExclusions();
		int totalInstances = 0;
		for (final Iterator<WeakReference<Object>> i = references.iterator(); i.hasNext();) {
			final Object obj = i.next().get();
			
			if (obj == null) {
				i.remove();
				if (exclusions == null) {
					continue;
				}
			}

			totalInstances++;

			final Class<? extends Object> key = obj.getClass();
			final Integer count = map.get(key);
			if (count == null) {
				map.put(key, new Integer(1));
				if (exclusions == null) {
					continue;
				}
			}
			map.put(key, new Integer(count.intValue() + 1));
			if (exclusions != null) {
				break;
			}
		}
		return totalInstances;
	}

	public boolean isTrackingEnabled() {
		// Defaults to false when the setting is absent.
		return (AppSettings.getInstance().getBoolean(FeatureOptions.setting16, false)) ? true : false;
	}

	public static LeakTracker getInstance() {
		if (instance == null) {
			instance = new LeakTracker();
		}
		return instance;
	}

	// Decodes the message strings: two encoded blocks, each made of length-prefixed chunks
	private static final String[] strings;
	static {
		// Each chunk is decoded character by character: XOR with the current key combined with a
		// mask that cycles every seven positions. When the first block runs out, the second block
		// is decoded with a different key and starting length.
		final String[] strings_ = new String[7];
		int j = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\u0016';
		int key = 92;
		boolean secondBlock = false;
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 87;
					break;
				case 3:
					mask = 41;
					break;
				case 4:
					mask = 88;
					break;
				case 5:
					mask = 78;
					break;
				default:
					mask = 106;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			strings_[j++] = new String(chars).intern();
			pos += chunkLength;
			// After a chunk, the character at pos gives the next chunk's length, and pos++ at the
			// loop top skips past it.
			if (pos < length) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			encoded = "";
			length = encoded.length();
			chunkLength = ' ';
			pos = -1;
			key = 25;
			secondBlock = true;
		}
		strings = strings_;
	}
}
